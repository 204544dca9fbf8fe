/*
 * A callback type that takes one consent Event through observe.
 */
package extract;

import consent.Event;

public interface Observer {
   void observe(Event observable);
}
