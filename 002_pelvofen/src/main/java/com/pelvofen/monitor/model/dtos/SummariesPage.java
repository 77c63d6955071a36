package com.pelvofen.monitor.model.dtos;

import java.io.Serializable;
import java.util.List;

public interface SummariesPage<T> extends Serializable {

	/**
	 * Total number of all summaries irrespective of the first and total values.
	 *
	 * @return total number of all summaries that satisfy given criteria
	 */
	int getGrandTotal();

	/**
	 * Together with getTotal, this selects the page; getGrandTotal ignores both.
	 */
	int getFirst();

	int getTotal();

	List<? extends T> getSummaries();
}
