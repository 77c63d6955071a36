package com.pelvofen.monitor.model;

import java.util.List;
import java.util.Set;

/**
 * Base interface for business entities of a GoldenGate environment.
 * <p>
 * A <code>GgsObject</code> has a type (<code>GgsObjectType</code>), a name
 * and an identifier.
 * <p>
 * A <code>GgsObject</code> can (but does not need to) belong to a <code>Group</code>.
 *
 */
public interface GgsObject extends NamedObject, Identifiable, MpsContainer, GgsVersioned
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Gets the name of this object.
	 * @return
	 * The object name.
	 */
	@Override // Redundant, but let's make it explicit
	public String getName ();

	//------------------------------------------------------------------------
	/**
	 * Gets the JMX name for this object.
	 * @return A valid ObjectName.
	 */
	public String getJmxName ();

	//-----------------------------------------------------------------------
	/**
	 * Gets the object type.
	 * @return The object type.
	 */
	public GgsObjectType getType ();

	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the monitoring points supported by this object.
	 * @return The monitoring points.
	 */
	public Set<? extends MonitoringPoint> getMps ();

	//-----------------------------------------------------------------------
	/**
	 * Gets the management commands supported by this object.
	 * @return Management commands.
	 */
	public Set<? extends ManagementCommand> getMcs ();

	//------------------------------------------------------------------------
	/**
	 * Set the value of a monitoring point.
	 * @param mpName The name of the monitoring point to be executed.
	 * @param newValue The new value.
	 * @throws UnknownMpException The specified mp is unknown.
	 */
	public void setMp (String mpName, Object newValue) throws UnknownMpException;

	//------------------------------------------------------------------------
	/**
	 * Execute a management command with the specified parameters.
	 * @param mcName The name of the management command to be executed.
	 * @param arguments The arguments to pass to the management command.
	 * @return The value returned by the execution of the management command.
	 * @throws UnknownMcException The specified mc is unknown.
	 * @throws McExecutionException The management command could not be correctly executed.
	 */
	public Object executeMc (String mcName, List<Object> arguments) throws UnknownMcException, McExecutionException;

	//------------------------------------------------------------------------
	/**
	 * Gets the parent object, if any.
	 * @return
	 * The parent object, or {@code null} if it does not exist.
	 */
	public Group getParent ();

	//-----------------------------------------------------------------------
	/**
	 * Whether this object is active or not.
	 * @return
	 * A Boolean value.
	 */
	public boolean isActive ();
}
