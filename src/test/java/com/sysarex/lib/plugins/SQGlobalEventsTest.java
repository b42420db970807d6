/*
 * Checks how SQGlobalEvents dispatches events. Each listener names the events it wants in
 * registerForChangeEvents, and callChangeEvent delivers only to the listeners that match. Listener
 * records each delivery as name=value, in the order it arrives.
 */
package com.sysarex.lib.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sysarex.lib.plugin.SQChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SQGlobalEventsTest {

	static class Listener implements SQChangeListener {
		final String events;
		final List<String> received = new ArrayList<>();

		Listener(String events) {
			this.events = events;
		}

		public String registerForChangeEvents() {
			return events;
		}

		public void changeEvent(String eventName, Object value) {
			received.add(eventName + "=" + value);
		}
	}

	@Test
	void deliversAnEventToTheListenersRegisteredForItOnly() {
		SQGlobalEvents events = new SQGlobalEvents();
		// A comma-separated list with spaces registers for each name in it.
		Listener tasks = new Listener("TaskChanged, DatabankViewsChanged");
		Listener all = new Listener("all");
		// This name only begins with TaskChanged, and the test expects it to get nothing, so a
		// prefix is not a match.
		Listener other = new Listener("TaskChangedLater");
		// A null registration receives no events.
		Listener none = new Listener(null);
		for (Listener l : List.of(tasks, all, other, none)) {
			events.addChangeListener(l);
		}

		events.callChangeEvent("TaskChanged", "Results");
		// The one-argument call delivers a null value; this prefixed message reaches only the
		// "all" listener.
		events.callChangeEvent(SQGlobalEventMsg.addPrefix("ApplyTabSettings", "Builder"));

		assertEquals(List.of("TaskChanged=Results"), tasks.received);
		assertEquals(List.of("TaskChanged=Results", SQGlobalEventMsg.addPrefix("ApplyTabSettings", "Builder") + "=null"), all.received);
		assertEquals(List.of(), other.received);
		assertEquals(List.of(), none.received);
	}
}
