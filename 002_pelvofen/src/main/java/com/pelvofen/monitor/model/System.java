/*
 * Renameable group that holds its hosts, views and solutions.
 */
package com.pelvofen.monitor.model;

import java.util.Set;

public interface System extends Group, Renameable {

	Set<? extends Host> getHosts();

	Set<? extends View> getViews();

	Set<? extends Solution> getSolutions();
}
