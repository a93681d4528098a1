// Stand-in for android.support.v4.app.Fragment of the Android Support Library (not served by any
// registry here). It is the platform android.app.Fragment under the support name: the lifecycle
// methods the project overrides (onCreate, onCreateView, onActivityCreated) and getActivity() come
// from the platform class.
package android.support.v4.app;

/**
 * A fragment on the platform {@link android.app.Fragment}.
 */
public class Fragment extends android.app.Fragment {
}
