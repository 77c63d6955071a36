/*
 * Maps rows of an SNMP table onto MBeans held in a JMX MBeanServer, so a table index OID can be
 * turned into an MBean and the table can be walked in order. The index is split into one part per
 * entry of the sub-index list. A sequence part is a 1-based position, either among the MBeans of a
 * domain or among the rows of a parent MBean's TabularData attribute; any other part is the text
 * after the last '=' of an ObjectName, encoded as a length-prefixed octet string.
 * getObjectInstance resolves the parts left to right, and each step can use the bean found by the
 * one before; next finds the rightmost part that can still advance, steps it, resets every part to
 * its right and reassembles the OID. The split index lives in fields set by getObjectInstance(OID,
 * int) and next, and the protected helpers read it, so they only work after one of those calls and
 * one instance cannot serve overlapping walks.
 */
package com.pelvofen.monitor.snmp.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.openmbean.TabularData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class MBeanWalker {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * The order of this list is the order of parts within the index OID; entry i here matches
	 * indexOids[i].
	 */
	private ArrayList<MBeanTableSubIndex> subIndexList = null;
	private MBeanServer mBeanServer = null;
	private MOTableIndex indexDef = null;
	/**
	 * Index most recently given to getObjectInstance(OID, int) or next, kept for the lookup
	 * failure log message.
	 */
	private OID index = null;
	/**
	 * One OID per sub-index, split from index by indexDef; next advances and resets these entries
	 * in place before joining them again.
	 */
	private OID[] indexOids = null;
	
	public MBeanWalker(MOTableIndex indexDef, ArrayList<MBeanTableSubIndex> subIndexList, MBeanServer mBeanServer) {
		this.indexDef = indexDef;
		this.subIndexList = subIndexList;
		this.mBeanServer = mBeanServer;
	}
	
	public ObjectInstance getObjectInstance(OID index, int cur) {
		this.index = index;
		// Must precede the resolution below, since every getObjectName helper reads indexOids
		// rather than the index argument.
		this.indexOids = indexDef.getIndexOIDs(index);
		return getObjectInstance(cur);
	}
	
	/**
	 * Resolves only the first cur + 1 parts, which is how the nested helpers find the parent bean
	 * of part cur by calling this with cur - 1.
	 */
	protected ObjectInstance getObjectInstance(int cur) {
		ObjectInstance objInst = null;
		ObjectName curBeanName = null;

		for (int i = 0; i <= cur; i++) {
			MBeanTableSubIndex subindex = subIndexList.get(i);
			ObjectName objName = getObjectName(curBeanName, subindex, i);

			// One unresolvable part makes the whole row unresolvable, so the later parts are not
			// tried.
			if (objName == null) {
				return null;
			}

			curBeanName = objName;
		}

		try {
			objInst = mBeanServer.getObjectInstance(curBeanName);
		} catch (InstanceNotFoundException ex) {
			logger.error("InstanceNotFoundException in resolving " + index);
			return null;
		}

		return objInst;
	}
	
	/**
	 * Resolves every part, giving the bean for the full row.
	 */
	public ObjectInstance getObjectInstance(OID index) {
		return getObjectInstance(index, subIndexList.size() - 1);
	}

	/**
	 * Builds the smallest index by taking each part's first value; returns null when a name-based
	 * part's domain has no MBeans or its query name is malformed. Sequence parts are set to 1
	 * without checking that any row exists.
	 */
	public OID firstIndex() {
		OID oid = new OID();
		int indexCount = subIndexList.size();

		for (int i = 0; i < indexCount; i++) {
			MBeanTableSubIndex subindex = subIndexList.get(i);

			/*
			 * figure out the first guy
			 */
			if (subindex.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence) {
				/*
				 * always 1st one
				 */
				oid.append(1);
				continue;
			}

			String domain = subindex.getMBeanDomain();
			Set<?> objset = null;

			try {
				objset = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(domain, null), null);
				int count = objset.size();

				if (count == 0) {
					return null;
				}
			} catch (MalformedObjectNameException ex) {
				logger.error("MBean name error", ex);
				return null;
			}

			// The first instance this iterator yields counts as the first row; the raw set order
			// is not used here.
			Iterator<?> iter = new ObjectInstIterator(objset);
			ObjectInstance firstMBeanObjInst = (ObjectInstance) iter.next();

			String objNameStr = firstMBeanObjInst.getObjectName().toString();
			// Only the value after the last '=' is kept, e.g. a name ending in name=eth0 yields
			// eth0, which is then encoded with its length first as 4.101.116.104.48.
			int pos = objNameStr.lastIndexOf('=');
			objNameStr = objNameStr.substring(pos + 1);

			OctetString subIndexOctStr = new OctetString(objNameStr);
			oid.append(subIndexOctStr.toSubIndex(false));
		}

		return oid;
	}

	/**
	 * Builds the largest index part by part, returning null on any empty domain or failure, so a
	 * caller never gets a partly built OID.
	 */
	public OID lastIndex() {
		OID oid = new OID();
		int indexCount = subIndexList.size();

		for (int i = 0; i < indexCount; i++) {
			MBeanTableSubIndex subindex = subIndexList.get(i);

			/*
			 * figure out the Last guy
			 */
			if (subindex.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence) {
				String domain = subindex.getMBeanDomain();
				Set<?> objset = null;

				try {
					objset = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(domain, null), null);
					int count = objset.size();

					if (count == 0) {
						return null;
					}

					// A flat sequence runs 1..count over the domain's MBeans, so its last value is
					// the count itself, e.g. 5 beans gives 5.
					if (!subindex.isNested()) {
						oid.append(count);
					} else {
						/*
						 * first index can not be nested
						 */
						if (i == 0) {
							logger.error("First index can not be nested for MBean domain: " + domain);
							return null;
						}

						// The parent domain comes from the preceding sub-index, and only the bean
						// the iterator gives as the last parent is read below.
						String parentDomain = subIndexList.get(i - 1).getMBeanDomain();
						Set<?> parentObjSet = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(parentDomain, null), null);

						if (parentObjSet.size() == 0) {
							logger.error("MBean corresponding to parent index does not contain object for domain: " + parentDomain);
							return null;
						}

						// Built with true, the iterator's first element is taken as the last
						// parent bean.
						Iterator<?> iter = new ObjectInstIterator(parentObjSet, true);
						ObjectName lastParentObjName = ((ObjectInstance) iter.next()).getObjectName();

						/*
						 * get the listcontent
						 */
						Object listObj = mBeanServer.getAttribute(lastParentObjName, subindex.getMBeanAttrName());

						if (listObj instanceof TabularData) {
							TabularData listTabData = (TabularData) listObj;

							// Sequence values run from 1, so the last parent's row count is the last one.
							oid.append(listTabData.size());
						} else {
							logger.error(lastParentObjName.toString() + " attribute " + subindex.getMBeanAttrName() + " is not of type TabularData");
							return null;
						}
					}
				} catch (Exception ex) {
					logger.error("General error:", ex);
					return null;
				}
			} else {
				String domain = subindex.getMBeanDomain();
				Set<?> objset = null;

				try {
					objset = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(domain, null), null);

					int count = objset.size();

					if (count == 0) {
						return null;
					}
				} catch (MalformedObjectNameException ex) {
					logger.error("Name Error:", ex);
					return null;
				}

				// As with the parent lookup above, the true flag makes the first element yielded
				// the last bean of the domain.
				Iterator<?> iter = new ObjectInstIterator(objset, true);

				ObjectInstance lastMBeanObjInst = (ObjectInstance) iter.next();
				String objNameStr = lastMBeanObjInst.getObjectName().toString();
				int pos = objNameStr.lastIndexOf('=');
				objNameStr = objNameStr.substring(pos + 1);

				OctetString subIndexOctStr = new OctetString(objNameStr);
				oid.append(subIndexOctStr.toSubIndex(false));
			}
		}

		return oid;
	}

	/**
	 * Counts the beans in the domain of the last sub-index.
	 */
	public int calcNoMBeans() {
		return calcNoMBeans(subIndexList.size() - 1);
	}

	/**
	 * Counts every MBean the domain query matches; a malformed query name is logged and counted as
	 * 0, which checkIfLastEntry then reads as already at the end.
	 */
	public int calcNoMBeans(int cur) {
		int count = 0;
		MBeanTableSubIndex subIndex = subIndexList.get(cur);

		try {
			Set<?> objset = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(subIndex.getMBeanDomain(), null), null);
			count = objset.size();
		} catch (MalformedObjectNameException ex) {
			logger.error(ex.getMessage());
		}

		return count;
	}

	/**
	 * Returns the index following curIndex, or null when every part is already at its last value.
	 */
	public OID next(OID curIndex) {
		boolean isLastEntry = true;
		int i;
		this.index = curIndex;
		this.indexOids = indexDef.getIndexOIDs(curIndex);

		/*
		 * Find the right position to move to
		 */
		int count = subIndexList.size();
		
		/*
		 * Loop through to check if it's the last entry at the current level
		 */
		for (i = count; isLastEntry && i > 0; i--) {
			// Scans right to left; when a part is not at its end the loop still decrements once,
			// so i ends as that part's position. E.g. with two parts where part 1 is at its end
			// and part 0 is not: i=2 checks part 1 (true), i=1 checks part 0 (false), and the loop
			// exits with i=0 and isLastEntry false, so part 0 advances.
			isLastEntry = checkIfLastEntry(i - 1);
		}

		/*
		 * Nothing more to move, since no more left that's not being used.
		 */
		if (i < 0 || (i == 0 && isLastEntry)) {
			// Reached when every part, part 0 included, is at its end, or when the list is empty
			// so the loop never runs.
			return null;
		}

		/*
		 * Move to next index
		 */
		moveIndexNext(i);

		/*
		 * Move to 1st index of the rest of them
		 */
		
		for (int j = i + 1; j < count; j++) {
			// Ascending order matters: a nested part resolves its parent from the parts before it,
			// which must already hold their new values.
			moveIndexFirst(j);
		}

		/*
		 * regenerate index
		 */
		index = regenerateIndex();
		return index;
	}

	/*
	 * check if the current entry is the last entry
	 */
	protected boolean checkIfLastEntry(int cur) {
		// Any error resolving or reading the parent defaults to true, so a part that cannot be
		// read is treated as finished rather than advanced.
		boolean isLastEntry = true;
		MBeanTableSubIndex subidx = subIndexList.get(cur);

		if (subidx.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence) {

			// Sequence parts keep their value in the first sub-identifier; the value is 1-based,
			// so a value equal to the count means the last row, e.g. 3 of 3.
			int idxVal = indexOids[cur].get(0);

			if (subidx.isNested() == true) {
				// Resolving parts 0..cur-1 from the current indexOids gives the parent chosen by
				// this very index, not the domain's last bean.
				ObjectInstance parentObjInst = getObjectInstance(cur - 1);

				try {
					Object obj = mBeanServer.getAttribute(parentObjInst.getObjectName(), subidx.getMBeanAttrName());
					if (obj instanceof TabularData) {
						int count = ((TabularData) obj).size();

						if (idxVal >= count) {
							isLastEntry = true;
						} else {
							isLastEntry = false;
						}
					} else {
						logger.error("attr " + subidx.getMBeanAttrName() + " inside " + parentObjInst.getObjectName() + " does not resolve to TabularData");
						isLastEntry = true;
					}
				} catch (Exception ex) {
					logger.error("ggAgent.getMBeanServer().getAttribute(" + subidx.getMBeanAttrName() + ") error:");
					logger.error(ex.getMessage());
					isLastEntry = true;
				}
			} else {
				int count = calcNoMBeans(cur);

				if (idxVal >= count) {
					isLastEntry = true;
				} else {
					isLastEntry = false;
				}
			}
		} else {
			
			/*
			 * get string out of index
			 */
			OctetString curIndexOctetStr = new OctetString();
			curIndexOctetStr.fromSubIndex(indexOids[cur], false);
			String curIndexValue = curIndexOctetStr.toString();
			
			if (subidx.isNested() == true) {
				ObjectInstance parentObjInst = getObjectInstance(cur - 1);

				try {
					Object obj = mBeanServer.getAttribute(parentObjInst.getObjectName(), subidx.getMBeanAttrName());
					if (obj instanceof TabularData) {
						// The iterator is positioned at the entry matching domain:name=value, so
						// hasNext tells whether a row follows the current one.
						String curIndexCompValue = subidx.getMBeanDomain() + ":name=" + curIndexValue;
						CompositeDataIterator compIter = new CompositeDataIterator((TabularData) obj, false, curIndexCompValue);

						isLastEntry = !compIter.hasNext();
					} else {
						logger.error("attr " + subidx.getMBeanAttrName() + " inside " + parentObjInst.getObjectName() + " does not resolve to TabularData");
						isLastEntry = true;
					}
				} catch (Exception ex) {
					logger.error("ggAgent.getMBeanServer().getAttribute(" + subidx.getMBeanAttrName() + ") error:");
					logger.error(ex.getMessage());
					isLastEntry = true;
				}
			} else {
				
				/*
				 * get last bean
				 */
				Set<?> objSet = null;

				try {
					objSet = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(subidx.getMBeanDomain(), null), null);
				} catch (MalformedObjectNameException ex) {
					// Should never reach here
				}

				Iterator<?> iter = new ObjectInstIterator(objSet, true);
				String lastObjNameStr = ((ObjectInstance) iter.next()).getObjectName().toString();
				int pos = lastObjNameStr.lastIndexOf('=');

				lastObjNameStr = lastObjNameStr.substring(pos + 1);
				// Compares decoded text, so the current part is last only when its value equals
				// the name value of the bean the iterator built with true gives first.
				isLastEntry = lastObjNameStr.equals(curIndexValue);
			}
		}

		return isLastEntry;
	}

	/*
	 * moveIndexNext
	 */
	protected void moveIndexNext(int cur) {
		// Moves one part to its successor; checkIfLastEntry must have found it not at its end,
		// otherwise a name part is logged and left unchanged.
		MBeanTableSubIndex subidx = subIndexList.get(cur);

		if (subidx.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence) {
			int idxVal = indexOids[cur].get(0);
			// Sequence values step by one in place, e.g. 2 becomes 3; the upper bound was already
			// checked by checkIfLastEntry.
			indexOids[cur].set(0, idxVal + 1);
		} else {
			/*
			 * get string out of index
			 */
			OctetString curIndexOctetStr = new OctetString();
			curIndexOctetStr.fromSubIndex(indexOids[cur], false);
			String curIndexValue = curIndexOctetStr.toString();
			String newindexObjNameStr = null;

			if (subidx.isNested() == true) {
				ObjectInstance parentObjInst = getObjectInstance(cur - 1);

				try {
					Object obj = mBeanServer.getAttribute(parentObjInst.getObjectName(), subidx.getMBeanAttrName());
					if (obj instanceof TabularData) {
						String curIndexCompValue = subidx.getMBeanDomain() + ":name=" + curIndexValue;
						CompositeDataIterator compIter = new CompositeDataIterator((TabularData) obj, false, curIndexCompValue);

						if (compIter.hasNext() == true) {
							/*
							 * get the next guy
							 */
							String nextObjNameStr = compIter.next().toString();
							int pos = nextObjNameStr.lastIndexOf('=');

							nextObjNameStr = nextObjNameStr.substring(pos + 1);

							OctetString subIndexOctStr = new OctetString(nextObjNameStr);
							// Replaces the whole sub-index OID because names differ in length and
							// the encoding includes the length.
							indexOids[cur] = subIndexOctStr.toSubIndex(false);
						} else {
							logger.error("Inconsistent behavior: checkIfLastEntry indicates it's not the last entry, but moveIndexNext reach the end of the list");
						}
					} else {
						logger.error("attr " + subidx.getMBeanAttrName() + " inside " + parentObjInst.getObjectName() + " does not resolve to TabularData");
					}
				} catch (Exception ex) {
					logger.error("ggAgent.getMBeanServer().getAttribute(" + subidx.getMBeanAttrName() + ") error:");
					logger.error(ex.getMessage());
				}
			} else {

				Set<?> objSet = null;

				try {
					objSet = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(subidx.getMBeanDomain(), null), null);
				} catch (MalformedObjectNameException ex) {
					// Should never reach here
				}

				String curIndexCompValue = subidx.getMBeanDomain() + ":name=" + curIndexValue;
				// Built with false and the current composite name, this iterator's next element is
				// taken by the code as the successor of the current bean.
				Iterator<?> it = new ObjectInstIterator(objSet, false, curIndexCompValue);

				if (it.hasNext() == true) {
					/*
					 * get next
					 */
					String objNameStr = ((ObjectInstance) it.next()).getObjectName().toString();
					int pos = objNameStr.lastIndexOf('=');

					newindexObjNameStr = objNameStr.substring(pos + 1);

					OctetString subIndexOctStr = new OctetString(newindexObjNameStr);
					indexOids[cur] = subIndexOctStr.toSubIndex(false);
				} else {
					logger.error("Inconsistent behavior: checkIfLastEntry indicates it's not the last entry, but moveIndexNext reach the end of the list");
				}
			}
		}
	}

	protected void moveIndexFirst(int cur) {
		// Resets one part to its first value; for a nested part the parent is resolved from the
		// parts before it, which next has already updated.
		MBeanTableSubIndex subidx = subIndexList.get(cur);

		if (subidx.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence) {
			// Sequence parts start at 1.
			indexOids[cur].set(0, 1);
		} else {
			if (subidx.isNested() == true) {
				ObjectInstance parentObjInst = getObjectInstance(cur - 1);

				try {
					Object obj = mBeanServer.getAttribute(parentObjInst.getObjectName(), subidx.getMBeanAttrName());
					if (obj instanceof TabularData) {

						CompositeDataIterator compIter = new CompositeDataIterator((TabularData) obj);

						String objNameStr = compIter.next().toString();
						int pos = objNameStr.lastIndexOf('=');

						OctetString subIndexOctStr = new OctetString(objNameStr.substring(pos + 1));
						indexOids[cur] = subIndexOctStr.toSubIndex(false);
					} else {
						logger.error("attr " + subidx.getMBeanAttrName() + " inside " + parentObjInst.getObjectName() + " does not resolve to TabularData");
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
			} else {
				Set<?> objSet = null;

				try {
					objSet = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(subidx.getMBeanDomain(), null), null);
				} catch (MalformedObjectNameException ex) {
					// Should never reach here
				}

				// Takes the first element the iterator yields, matching the choice made by
				// firstIndex.
				ObjectName objName = ((ObjectInstance) new ObjectInstIterator(objSet).next()).getObjectName();

				String objNameStr = objName.toString();
				int pos = objNameStr.lastIndexOf('=');
				OctetString subIndexOctStr = new OctetString(objNameStr.substring(pos + 1));
				indexOids[cur] = subIndexOctStr.toSubIndex(false);
			}
		}
	}

	/**
	 * Joins the per-part OIDs in list order, e.g. parts 3 and 4.101.116.104.48 give
	 * 3.4.101.116.104.48.
	 */
	protected OID regenerateIndex() {
		OID oid = new OID();
		int indexCount = subIndexList.size();

		for (int i = 0; i < indexCount; i++) {
			oid.append(indexOids[i]);
		}

		return oid;
	}

	/*
	 * getObjectName
	 */
	protected ObjectName getObjectName(ObjectName prevBeanName, MBeanTableSubIndex subindex, int cur) {
		ObjectName objName;

		// Dispatches on sub-index type: sequence parts are positions, all others carry a bean
		// name.
		if (subindex.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence) {
			objName = getSequenceObjectName(prevBeanName, subindex, cur);
		} else {
			objName = getObjectNameObjectName(prevBeanName, subindex, cur);
		}

		return objName;
	}

	protected ObjectName getSequenceObjectName(ObjectName prevBeanName, MBeanTableSubIndex subindex, int cur) {
		ObjectName prevBeanName2 = prevBeanName;
		ObjectName curBeanName = null;
		String domain = subindex.getMBeanDomain();
		String attrname = subindex.getMBeanAttrName();
		boolean nested = subindex.isNested();

		// Converts the 1-based sub-identifier into a 0-based position, e.g. 3 becomes 2; a value
		// of 0 gives -1 and is rejected below.
		int curIndexValue = indexOids[cur].get(0) - 1;

		if (nested == false) {
			try {
				Set<?> objset = mBeanServer.queryMBeans(SnmpAdapterUtil.getMBeanObjectName(domain, null), null);

				// The position counts into the array order of the set the MBeanServer returns.
				Object[] objArray = objset.toArray();
				int count = objArray.length;

				if (count == 0 || curIndexValue < 0 || curIndexValue >= count) {
					return null;
				}

				curBeanName = ((ObjectInstance) objArray[curIndexValue]).getObjectName();
			} catch (MalformedObjectNameException ex) {
				logger.error("Name Error:", ex);
				return null;
			}
		} else {
			// Without a parent bean from an earlier part, the sub-index's own domain and MBean
			// name identify the bean holding the table.
			if (prevBeanName == null) {
				if (subindex.getMBeanName() == null) {
					logger.error("Nested Bean does not have parent Bean resolved in index: " + subindex.getOid());
					return null;
				}
				
				try {
					prevBeanName2 = SnmpAdapterUtil.getMBeanObjectName(subindex.getMBeanDomain(), subindex.getMBeanName());			
				} catch (Exception ex) {
					logger.error(ex.getMessage());
					return null;
				}
			}

			try {
				Object obj = mBeanServer.getAttribute(prevBeanName2, attrname);
				if (obj instanceof TabularData) {
					CompositeDataIterator compIter = new CompositeDataIterator((TabularData) obj);
					// The table row at the 0-based position supplies the bean name; a non-table
					// attribute or any exception leaves the result null.
					curBeanName = compIter.getObjectName(curIndexValue);
				} else {
					logger.error("attr " + attrname + " inside " + prevBeanName + " does not resolve to TabularData");
				}
			} catch (Exception ex) {
				logger.error("ggAgent.getMBeanServer().getAttribute(" + attrname + ") error:");
				logger.error(ex.getMessage());
			}
		}

		return curBeanName;
	}

	protected ObjectName getObjectNameObjectName(ObjectName prevBeanName, MBeanTableSubIndex subindex, int cur) {
		ObjectName curBeanName = null;
		String domain = subindex.getMBeanDomain();

		/*
		 * get string out of index
		 */
		OctetString curIndexOctetStr = new OctetString();
		curIndexOctetStr.fromSubIndex(indexOids[cur], false);
		// Decodes the length-prefixed sub-index back to text, e.g. 4.101.116.104.48 gives eth0,
		// which names the bean within the domain.
		String curIndexValue = curIndexOctetStr.toString();

		try {
			curBeanName = SnmpAdapterUtil.getMBeanObjectName(domain, curIndexValue);
		} catch (MalformedObjectNameException ex) {
			logger.error("MalformedObjectNameException in resolving " + subindex);
			return null;
		}

		return curBeanName;
	}

}
