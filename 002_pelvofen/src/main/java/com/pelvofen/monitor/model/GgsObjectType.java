package com.pelvofen.monitor.model;

import com.pelvofen.monitor.util.NameToKeysConverter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents the type of GoldenGate object.
 *
 */
public enum GgsObjectType implements I18nDescribedObject
{
	//========================================================================
	// ENUMERATION VALUES
	//========================================================================
	/** Any.
	 * <p>
	 * This is an abstract type. */
	OBJECT (true, false, false, false),
	/** System. */
	SYSTEM (false, false, true, true),
	/** Host. */
	HOST (false, false, true, true),
	/** Database. */
	DATABASE (true, false, false, false),
	/** Capture process. */
	CAPTURE (true, false, false, false),
	/** Delivery process. */
	DELIVERY (true, false, false, false),
	/** Collector process. */
	COLLECTOR (true, true, false, false),
	/** Trail. */
	TRAIL (true, false, false, false),
	/** GoldenGate Agent. */
	AGENT (true, false, true, true),
	/** Solution. */
	SOLUTION (false, false, true, true),
	/** View. */
	VIEW (false, false, true, true),
	/** Process.
	 * Abstract type. */
	PROCESS (true, false, false, false),
	/** Resource.
	 * Abstract type. */
	RESOURCE (true, false, false, false),
	/** Abstract collection of hosts. */
	HOSTS (false, false, false, false),
	/** Abstract collection of solutions. */
	SOLUTIONS (false, false, false, false),
	/** Abstract collection of views. */
	VIEWS (false, false, false, false);

	//========================================================================
	// PRIVATE/PROTECTED CONSTANTS AND ATTRIBUTES
	//========================================================================
	/** The flag indicating whether the core is an agent or not. */
	private final boolean agent;

	//----------------------------------------------------------------------------
	/** The flag indicating whether the type is deprecated. */
	private final boolean deprecated;

	//----------------------------------------------------------------------------
	/** The flag indicating whether the objects can be renamed. */
	private final boolean renameable;

	//----------------------------------------------------------------------------
	/** The flag indicating whether the object can have children
	 * of some kind.
	 */
	private final boolean group;

	//========================================================================
	// PRIVATE CLASS ATTRIBUTES
	//========================================================================
	/** Prefix to format names and descriptions for this type. */
	public static final String I8N_PREFIX = "monitor.types";

	//------------------------------------------------------------------------
	/** Utility name converter. */
	private static final NameToKeysConverter CONVERTER =
		new NameToKeysConverter (I8N_PREFIX);

	//------------------------------------------------------------------------
	/** Concrete types (pre-calculated). */
	private static final GgsObjectType [] CONCRETE_TYPES = new GgsObjectType []
	{
		SYSTEM,
		HOST,
		DATABASE,
		CAPTURE,
		DELIVERY,
		COLLECTOR,
		TRAIL,
		AGENT,
		SOLUTION,
		VIEW
	};

	//------------------------------------------------------------------------
	/** Abstract types (pre-calculated). */
	private static final GgsObjectType [] ABSTRACT_TYPES = new GgsObjectType []
	{
		OBJECT,
		PROCESS,
		RESOURCE,
		HOSTS,
		SOLUTIONS,
		VIEWS
	};

	//------------------------------------------------------------------------
	/** Supertypes for concrete and abstract types. */
	private static final Map <GgsObjectType, Set <GgsObjectType>> SUPER_TYPES =
		new HashMap <> (12);

	//------------------------------------------------------------------------
	// INITIALIZATION CODE
	//------------------------------------------------------------------------
	static
	{
		// Runs after every constant is built and after SUPER_TYPES is created, because that field
		// is declared above this block. Moving the block above that field would fail at class
		// load. Types with no entry (OBJECT, HOSTS, SOLUTIONS, VIEWS) have no supertypes.
		addSuperTypes (SYSTEM,    OBJECT);
		addSuperTypes (HOST,      OBJECT);
		addSuperTypes (DATABASE,  OBJECT, RESOURCE);
		addSuperTypes (CAPTURE,   OBJECT, PROCESS);
		addSuperTypes (DELIVERY,  OBJECT, PROCESS);
		addSuperTypes (COLLECTOR, OBJECT, PROCESS);
		addSuperTypes (TRAIL,     OBJECT, RESOURCE);
		addSuperTypes (AGENT,     OBJECT, PROCESS);
		addSuperTypes (SOLUTION,  OBJECT);
		addSuperTypes (VIEW,      OBJECT);
		addSuperTypes (PROCESS,   OBJECT);
		addSuperTypes (RESOURCE,  OBJECT);
	}

	//------------------------------------------------------------------------
	/**
	 * Adds supertypes for a given type.
	 * @param subType A subtype of one or more types.
	 * @param superTypes The supertypes.
	 */
	private static void addSuperTypes (GgsObjectType subType, GgsObjectType... superTypes)
	{
		// Copies the varargs into a new set, so the map does not keep the caller's array.
		Set <GgsObjectType> set = new HashSet <GgsObjectType> (Arrays.asList (superTypes));
		SUPER_TYPES.put (subType, set);
	}

	//========================================================================
	// CONSTRUCTORS
	//========================================================================
	/**
	 * Creates a new object type with the given indicators.
	 * @param agent The agent indicator.
	 * @param deprecated The deprecated indicator.
	 * @param renameable The renameable indicator.
	 * @param group The group indicator.
	 */
	GgsObjectType (boolean agent, boolean deprecated, boolean renameable, boolean group)
	{
		// Flags in order agent, deprecated, renameable, group; for example COLLECTOR (true, true,
		// false, false) is an agent type that is deprecated.
		this.agent = agent;
		this.deprecated = deprecated;
		this.renameable = renameable;
		this.group = group;
	}

	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	@Override
	public String getDescriptionKey ()
	{
		return CONVERTER.getDescriptionKey (this.getName ());
	}

	//-----------------------------------------------------------------------
	@Override
	public String getNameKey ()
	{
		return CONVERTER.getNameKey (this.getName ());
	}

	//========================================================================
	// ACCESSORS
	//========================================================================
	/**
	 * Gets the name of this enumeration instance.
	 * @return A name.
	 */
	public String getName ()
	{
		return this.name ();
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the agent indicator.
	 * @return
	 * {@code true} if the core corresponding to this instance is an agent,
	 * {@code false} otherwise.
	 */
	public boolean isAgent ()
	{
		return this.agent;
	}

	//------------------------------------------------------------------------
	/**
	 * Get whether an object of specified type is an agent or not.
	 * @param type
	 * as an int.
	 * @return A boolean
	 */
	public static boolean isAgent (int type)
	{
		// Codes are taken as ordinals of the constants, as listed in values(). The non-agent types
		// (1, 2, 9, 10 and 13 to 15) and codes outside the enumeration return false; -1 returns true.
		boolean isBusinessType = true;

		switch (type)
		{
		case -1: break;
		case 0: break;
		case 1: isBusinessType = false; break; // System.
		case 2: isBusinessType =  false; break; // Host.
		case 3: break;
		case 4: break;
		case 5: break;
		case 6: break;
		case 7: break;
		case 8: break;
		case 9: isBusinessType = false; break; // Solution.
		case 10: isBusinessType = false; break; // View.
		case 13: case 14: case 15: isBusinessType = false; break; // Hosts, solutions, views.
		default: isBusinessType = false; break;

		}
		return isBusinessType;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the type for the corresponding external index.
	 * @param index
	 * Array index.
	 * @return
	 * A {@code GgsObjectType} value (or {@code null} if no such value
	 * is defined for the given index).
	 */
	public static GgsObjectType getObjectType (int index)
	{
		// The index is the ordinal, so reordering or inserting constants changes which type each
		// index maps to.
		GgsObjectType [] values = values ();
		GgsObjectType value = null;
		// Out-of-range indexes, negative ones included, give null rather than an exception.
		if (index >= 0 && index < values.length)
			value= values[index];
		return value;
	}

	//------------------------------------------------------------------------
	/**
	 * Get whether the corresponding integer is indeed an agent type.
	 * @param code
	 * Integer code.
	 * @return
	 * A {@code GgsObjectType} value if the given code is an agent type,
	 * {@code null} otherwise.
	 */
	public static GgsObjectType getAgentObjectType (int code)
	{
		GgsObjectType type = getObjectType (code);

		// Null from getObjectType passes through unchanged. For example, code 1 (SYSTEM) gives
		// null because its agent flag is false, and code 8 (AGENT) gives AGENT.
		if (type != null  &&  !type.isAgent ())
		{
			type = null;
		}

		return type;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets a suitable core name corresponding to this instance.
	 * @return A core name.
	 */
	public String getCoreName ()
	{
		// For example, CAPTURE gives "capture".
		return this.name ().toLowerCase ();
	}

	//------------------------------------------------------------------------
	/**
	 * Get the concrete types as an array.
	 * @return An array of these types.
	 */
	public static GgsObjectType [] concreteTypes ()
	{
		// Returns the shared array itself, so every caller sees the same instance.
		return CONCRETE_TYPES;
	}

	//------------------------------------------------------------------------
	/**
	 * Get the abstract types as an array.
	 * @return An array of these types.
	 */
	public static GgsObjectType[] abstractTypes ()
	{
		// Returns the shared array itself, so every caller sees the same instance.
		return ABSTRACT_TYPES;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the deprecated indicator.
	 * @return
	 * {@code true} if the corresponding type is deprecated,
	 * {@code false} otherwise.
	 */
	public boolean isDeprecated ()
	{
		return this.deprecated;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the renameable indicator.
	 * @return
	 * {@code true} if the corresponding type is renameable,
	 * {@code false} otherwise.
	 */
	public boolean isRenameable ()
	{
		return this.renameable;
	}

	//------------------------------------------------------------------------
	/**
	 * Indicates whether this object type is a concrete or an abstract one.
	 * @return
	 * {@code true} if it is concrete, {@code false} if it is abstract.
	 */
	public boolean isConcrete ()
	{
		// Concreteness comes from ABSTRACT_TYPES, not from a constructor flag. A new abstract type
		// must be added to that array, or it counts as concrete.
		boolean isConcrete = true;
		for (GgsObjectType type: abstractTypes ())
		{
			if (type == this)
			{
				isConcrete = false;
				break;
			}
		}
		return isConcrete;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the indicator of whether a given type is a supertype of
	 * this one.
	 * @param superClass
	 * The type to be checked.
	 * @return
	 * {@code true} if the given type is the same or a supertype, {@code false} otherwise.
	 */
	public boolean isA (GgsObjectType superClass)
	{
		// Every type is a type of itself, even types with no supertypes.
		if (superClass == this)
		{
			return true;
		}

		// Only the listed supertypes count, and nothing is followed transitively. CAPTURE is an
		// OBJECT only because OBJECT is listed for it directly.
		Set <GgsObjectType> supers = SUPER_TYPES.get (this);
		if (supers == null)
		{
			// For example, HOSTS.isA(OBJECT) is false, because HOSTS has no entry.
			return false;
		}

		// For example, CAPTURE.isA(PROCESS) is true, while PROCESS.isA(CAPTURE) is false.
		return supers.contains (superClass);
	}

	/**
	 * Gets the group indicator.
	 * @return
	 * {@code true} if the corresponding type is a group (as defined by {@code Group}),
	 * {@code false} otherwise.
	 */
	public boolean isGroup ()
	{
		return this.group;
	}
}
