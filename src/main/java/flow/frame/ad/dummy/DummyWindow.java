/*
 * A Window subclass whose only working behaviour is binding to a window manager and building a
 * layout inflater from its context. Content, panel, feature, decor and theming calls are accepted
 * and dropped. Queries answer null, 0 or false, so nothing set on the window can be read back. The
 * intended order is to construct it with a Context, then call setWindowManager(wm) before any code
 * reads the window manager or layout attributes.
 */
package flow.frame.ad.dummy;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in window of the fake Activity that is handed to ad SDKs. It is bound to a real window
 * manager; its content calls do nothing. Against the android-all jar every abstract method, hidden
 * ones included, is implemented.
 */
@SuppressWarnings("deprecation")
public class DummyWindow extends Window {

    public static final String TAG = "DummyWindow";

    /**
     * The context passed to super is the one getContext() later returns, which getLayoutInflater
     * depends on.
     */
    public DummyWindow(Context context) {
        super(context);
    }

    /**
     * Binds the window to the given window manager, with no app token.
     */
    public void setWindowManager(WindowManager wm) {
        // The two nulls are the app token and the app name of Window's three-argument
        // setWindowManager.
        setWindowManager(wm, null, null);
    }

    @Override
    public void addContentView(android.view.View p0, android.view.ViewGroup.LayoutParams p1) {
        // no-op
    }

    @Override
    public void alwaysReadCloseOnTouchAttr() {
        // no-op
    }

    @Override
    public void clearContentView() {
        // no-op
    }

    @Override
    public void closeAllPanels() {
        // no-op
    }

    @Override
    public void closePanel(int p0) {
        // no-op
    }

    @Override
    public android.view.View getCurrentFocus() {
        // No view ever gets focus because no view hierarchy is built, so callers must handle null
        // here.
        return null;
    }

    @Override
    public android.view.View getDecorView() {
        // No decor view is ever created, so this and peekDecorView both give null to any caller
        // that walks the window's views.
        return null;
    }

    @Override
    public android.view.LayoutInflater getLayoutInflater() {
        // This is the one getter that builds a real object. Inflation works against the window's
        // context even though inflated views can never be attached here.
        return android.view.LayoutInflater.from(getContext());
    }

    @Override
    public int getNavigationBarColor() {
        // The setters drop their values, so after setNavigationBarColor(0xFF000000) this still
        // returns 0.
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int getVolumeControlStream() {
        // This stays 0 whatever setVolumeControlStream was given.
        return 0;
    }

    @Override
    public void invalidatePanelMenu(int p0) {
        // no-op
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public boolean isShortcutKey(int p0, android.view.KeyEvent p1) {
        return false;
    }

    @Override
    protected void onActive() {
        // no-op
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration p0) {
        // no-op
    }

    @Override
    public void onMultiWindowModeChanged() {
        // no-op
    }

    @Override
    public void onPictureInPictureModeChanged(boolean p0) {
        // no-op
    }

    @Override
    public void openPanel(int p0, android.view.KeyEvent p1) {
        // no-op
    }

    @Override
    public android.view.View peekDecorView() {
        return null;
    }

    @Override
    public boolean performContextMenuIdentifierAction(int p0, int p1) {
        return false;
    }

    @Override
    public boolean performPanelIdentifierAction(int p0, int p1, int p2) {
        return false;
    }

    @Override
    public boolean performPanelShortcut(int p0, int p1, android.view.KeyEvent p2, int p3) {
        return false;
    }

    @Override
    public void restoreHierarchyState(android.os.Bundle p0) {
        // no-op
    }

    @Override
    public android.os.Bundle saveHierarchyState() {
        // restoreHierarchyState also ignores its bundle, so a save-then-restore round trip carries
        // no state.
        return null;
    }

    @Override
    public void setBackgroundDrawable(android.graphics.drawable.Drawable p0) {
        // no-op
    }

    @Override
    public void setChildDrawable(int p0, android.graphics.drawable.Drawable p1) {
        // no-op
    }

    @Override
    public void setChildInt(int p0, int p1) {
        // no-op
    }

    /**
     * All three setContentView overloads and addContentView discard their input, so nothing passed
     * in is retained or shown.
     */
    @Override
    public void setContentView(android.view.View p0, android.view.ViewGroup.LayoutParams p1) {
        // no-op
    }

    @Override
    public void setContentView(android.view.View p0) {
        // no-op
    }

    @Override
    public void setContentView(int p0) {
        // no-op
    }

    @Override
    public void setDecorCaptionShade(int p0) {
        // no-op
    }

    @Override
    public void setFeatureDrawableAlpha(int p0, int p1) {
        // no-op
    }

    @Override
    public void setFeatureDrawableResource(int p0, int p1) {
        // no-op
    }

    @Override
    public void setFeatureDrawableUri(int p0, android.net.Uri p1) {
        // no-op
    }

    @Override
    public void setFeatureDrawable(int p0, android.graphics.drawable.Drawable p1) {
        // no-op
    }

    @Override
    public void setFeatureInt(int p0, int p1) {
        // no-op
    }

    @Override
    public void setNavigationBarColor(int p0) {
        // no-op
    }

    @Override
    public void setResizingCaptionDrawable(android.graphics.drawable.Drawable p0) {
        // no-op
    }

    @Override
    public void setStatusBarColor(int p0) {
        // no-op
    }

    @Override
    public void setTitleColor(int p0) {
        // no-op
    }

    @Override
    public void setTitle(java.lang.CharSequence p0) {
        // no-op
    }

    @Override
    public void setVolumeControlStream(int p0) {
        // no-op
    }

    @Override
    public boolean superDispatchGenericMotionEvent(android.view.MotionEvent p0) {
        // Returning false reports the event as unconsumed. A dispatcher such as Activity's then
        // falls through to its own handler instead of stopping at the window.
        return false;
    }

    @Override
    public boolean superDispatchKeyEvent(android.view.KeyEvent p0) {
        return false;
    }

    @Override
    public boolean superDispatchKeyShortcutEvent(android.view.KeyEvent p0) {
        return false;
    }

    @Override
    public boolean superDispatchTouchEvent(android.view.MotionEvent p0) {
        return false;
    }

    @Override
    public boolean superDispatchTrackballEvent(android.view.MotionEvent p0) {
        return false;
    }

    /**
     * The input queue, key event and surface requests are ignored, so the callbacks given to
     * takeInputQueue and takeSurface are never invoked.
     */
    @Override
    public void takeInputQueue(android.view.InputQueue.Callback p0) {
        // no-op
    }

    @Override
    public void takeKeyEvents(boolean p0) {
        // no-op
    }

    @Override
    public void takeSurface(android.view.SurfaceHolder.Callback2 p0) {
        // no-op
    }

    @Override
    public void togglePanel(int p0, android.view.KeyEvent p1) {
        // no-op
    }
}
