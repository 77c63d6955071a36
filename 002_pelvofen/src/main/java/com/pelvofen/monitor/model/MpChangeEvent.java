package com.pelvofen.monitor.model;

import com.pelvofen.monitor.events.GgsObjectEvent;

import java.beans.PropertyChangeEvent;
import java.util.Date;

/**
 * Event notifying that one of the values of an object has changed.
 * <p>
 * The related MP is not serialized; it is only available where the event was created.
 *
 */
public class MpChangeEvent extends PropertyChangeEvent implements GgsObjectEvent
{
	//========================================================================
	// PRIVATE CONSTANTS & ATTRIBUTES
	//========================================================================
	/** Required by Serializable. */
	private static final long serialVersionUID = 1;

	/** Related MP. */
	private final transient MonitoringPoint mp;

	/**
	 * These are copied out of the MP at construction, so they survive serialization and the copy
	 * constructor, unlike the transient mp.
	 */
	private final MpFrequencyType frequencyType;
	private final int mpId;
	private final int objectId;
	private final long timestamp;

	//========================================================================
	// CONSTRUCTORS
	//========================================================================
	/**
	 * Creates a new event from the given data.
	 * @param obj Object whose MP has changed.
	 * @param mp The MP whose value has changed.
	 * @param oldValue Old value.
	 * @param newValue New value.
	 * @param timestamp The timestamp
	 */
	public MpChangeEvent (GgsObject obj, MonitoringPoint mp, NamedMpValue oldValue, NamedMpValue newValue, long timestamp)
	{
		// The source must be non-null, or PropertyChangeEvent rejects it. Both values must carry
		// the same non-null name, which becomes the property name.
		super (obj, getMpName (oldValue, newValue), oldValue, newValue);
		// Checked only after super, so a mismatch in value names is reported first.
		if (mp == null)
			throw new IllegalArgumentException ("MP cannot be null");
		// Metadata is required because the frequency type is read from it here.
		MetaMp metaMp = mp.getMetaMp ();
		if (metaMp == null)
			throw new IllegalArgumentException ("MP (" + mp + " does not have metadata");
		this.mp = mp;
		this.mpId = mp.getId ();
		this.objectId = obj.getId ();
		this.frequencyType = metaMp.getFrequencyType ();
		this.timestamp = timestamp;
	}

	//------------------------------------------------------------------------
	/**
	 * Creates a new event, as a copy of another one but with the
	 * object ID instead of a reference.
	 * @param event Event.
	 */
	public MpChangeEvent (MpChangeEvent event)
	{
		// The source becomes the Integer object ID, so copies hold no object reference.
		// getObjectId works on a copy, but getObject and getMp throw.
		super (getObjectId (event),
			   event.getMpName (),
			   event.getOldValue (),
			   event.getNewValue ());
		this.mp = null;
		this.frequencyType = event.getFrequentyType ();
		this.mpId = event.getMpId ();
		this.objectId = event.getObjectId ();
		this.timestamp = event.timestamp;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the source object ID of the given event, after performing
	 * several checks.
	 * @param event Event.
	 * @return The corresponding object ID.
	 */
	private static int getObjectId (MpChangeEvent event)
	{
		// Gives IllegalArgumentException rather than NullPointerException when the event is null.
		if (event == null)
			throw new IllegalArgumentException ("event cannot be null");
		return event.getObjectId ();
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the name for this MP.
	 * @param oldValue Old value.
	 * @param newValue New value.
	 * @return The MP name.
	 */
	private static String getMpName (NamedMpValue oldValue, NamedMpValue newValue)
	{
		// For example, old name "x" with new name "x" passes. Old name "x" with new name "y"
		// throws, and so does a null old name.
		if (newValue == null  ||  oldValue == null)
			throw new IllegalArgumentException ("arguments cannot be null");
		String newName = newValue.getName ();
		String oldName = oldValue.getName ();
		if (newName == null)
			throw new IllegalArgumentException ("value name cannot be null");
		if (!newName.equals (oldName))
			throw new IllegalArgumentException ("value names do not match: old=" + oldName + ", new=" + newName);
		return newName;
	}

	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the monitoring point that has changed. Only for server use.
	 * @return
	 * The monitoring point.
	 */
	public MonitoringPoint getMp ()
	{
		// Not set on copies made by the copy constructor
		if (mp == null)
			throw new UnsupportedOperationException ("not available outside Monitor Backend");
		return mp;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the name of the monitoring point that has changed.
	 * @return
	 * An MP name.
	 */
	public String getMpName ()
	{
		return this.getPropertyName ();
	}

	//------------------------------------------------------------------------
	/**
	 * Not available.
	 * <p>
	 * Use instead {@code getObjectId ()} or {@code getObject ()} (server-side only).
	 * @return
	 * Never returns.
	 */
	@Override
	public GgsObject getSource ()
	{
		// Blocked so callers must choose between the ID and the object. Internal code reads
		// super.getSource instead.
		throw new UnsupportedOperationException ("use getObjectId() or getObject() instead");
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the new value for this MP.
	 * @return
	 * The new value.
	 */
	@Override
	public NamedMpValue getNewValue ()
	{
		return (NamedMpValue) super.getNewValue ();
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the old value for this MP.
	 * @return
	 * The old value.
	 */
	@Override
	public NamedMpValue getOldValue ()
	{
		return (NamedMpValue) super.getOldValue ();
	}

	//------------------------------------------------------------------------
	@Override
	public String toString ()
	{
		return getClass ().getSimpleName () + "(" + super.getSource () + "." + getMpName () + ": " + getOldValue () + "=>" + getNewValue () + ")";
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the ID for this source object.
	 * @return
	 * An ID.
	 */
	@Override
	public int getObjectId ()
	{
		Object source = super.getSource ();
		// The source is the GgsObject for an original event and its Integer ID for a copy; it is
		// transient, so a deserialized event has the ID kept at construction.
		if (source == null)
			return objectId;
		return source instanceof Integer? (Integer) source: ((GgsObject) source).getId ();
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the corresponding object. Only for server use.
	 * @return
	 * The source object.
	 */
	public GgsObject getObject ()
	{
		Object source = super.getSource ();
		if (source instanceof Integer)
			throw new UnsupportedOperationException ("use getObjectId() instead");
		return (GgsObject) source;
	}

	/**
	 * Get the Frequency type associated with the MP.
	 * @return
	 * A Frequency type.
	 */
	public MpFrequencyType getFrequentyType ()
	{
		return frequencyType;
	}

	/**
	 * Get the ID of the changed monitoring point.
	 * @return
	 * The id.
	 */
	public int getMpId ()
	{
		return mpId;
	}

	/**
	 * Gets this event's date.
	 * @return
	 * A date.
	 */
	public Date getDate ()
	{
		// A new Date is built on each call, so callers cannot change the stored timestamp.
		return new Date (timestamp);
	}

	//------------------------------------------------------------------------
	/**
	 * Casts a {@code PropertyChangeEvent}
	 * to this class.
	 * @param event
	 * Event.
	 * @return
	 * The cast event.
	 */
	public static MpChangeEvent cast (PropertyChangeEvent event)
	{
		// Gives IllegalArgumentException instead of ClassCastException for null or other event
		// types.
		if (event == null)
			throw new IllegalArgumentException ("event cannot be null");
		if (!(event instanceof MpChangeEvent))
			throw new IllegalArgumentException ("must be instance of " + MpChangeEvent.class + ": " + event);
		return (MpChangeEvent) event;
	}

	//------------------------------------------------------------------------
	/**
	 * Equality operator, only checking IDs for the source object
	 * and the MP ID.
	 * @param obj
	 * Object to be checked.
	 * @return
	 * {@code true} if both events have the same source object ID
	 * and the same MP ID.
	 */
	@Override
	public final boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals this class.
		if (getClass () != obj.getClass ())
			return false;
		MpChangeEvent otherEvent = (MpChangeEvent) obj;
		// Values and timestamps are ignored. Two changes of the same MP on the same object are
		// equal, and an original equals its ID-only copy.
		if (otherEvent.getObjectId () == this.getObjectId ()
			&& otherEvent.getMpId () == this.getMpId ())
		{
				return  true;
		}

		return false;
	}

	//------------------------------------------------------------------------
	/**
	 * Hash code value, only considering the value of the
	 * object IDs and the value MP ID.
	 * @return
	 * An integer hashed value.
	 */
	@Override
	public final int hashCode ()
	{
		int primenum = 47;
		int result = 1;

		int objectId = getObjectId ();
		int mpId = getMpId ();
		// The two IDs are summed, which is consistent with equals. Object 3 with MP 5 gives 47 + 8
		// = 55, and object 5 with MP 3 gives the same 55.
		result =  primenum * result + objectId + mpId;
		return result;
	}
}
