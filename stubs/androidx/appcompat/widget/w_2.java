// Stand-in for the measurement event-interceptor adapter that the app's shrinker moved into this
// package as w_2 (not an appcompat class): the interceptor handed to the measurement host.
package androidx.appcompat.widget;

public class w_2 {
}
