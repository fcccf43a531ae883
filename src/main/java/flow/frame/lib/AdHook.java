package flow.frame.lib;

/**
 * Holder of the hook that AdRequester consults for every ad opt. No outside hook is installed in
 * this bundle, so it is the hook that accepts every opt.
 */
public class AdHook {

    public static IAdHook getInstance() {
        // Returns the shared EMPTY hook on every call.
        return IAdHook.EMPTY;
    }
}
