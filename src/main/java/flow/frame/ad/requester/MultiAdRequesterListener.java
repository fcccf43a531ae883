/*
 * Fans every requester callback out to a list of listeners, in the order they were added, after
 * calling the base implementation. Listeners added with addPersist are also kept in an ordered set
 * that survives clear(), which refills the list with them. remove drops a listener from both.
 * notifyVideoFinished reaches only VideoAdListener entries and sets their flag directly instead of
 * sending a callback.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

import flow.frame.util.DataUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MultiAdRequesterListener extends AdRequester.Listener {
    /**
     * add does not check for duplicates, so a listener added twice is called twice per event, and
     * remove takes out only its first occurrence.
     */
    private final List<AdRequester.Listener> mListeners = new ArrayList<>();
    /**
     * Null until the first addPersist; its insertion order sets the order in which listeners come
     * back after clear().
     */
    private Set<AdRequester.Listener> mPersist;

    public MultiAdRequesterListener add(AdRequester.Listener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return this;
    }

    /**
     * Returns whether the list held the listener. Because it also leaves the persistent set, a
     * later clear() will not bring it back.
     */
    public boolean remove(AdRequester.Listener listener) {
        if (listener != null) {
            if (mPersist != null) {
                mPersist.remove(listener);
            }
            return mListeners.remove(listener);
        }
        return false;
    }

    public boolean contains(AdRequester.Listener listener) {
        return listener != null && mListeners.contains(listener);
    }

    /**
     * After clear the list holds exactly the persistent listeners: add(A), addPersist(B), add(C),
     * clear() leaves [B].
     */
    public void clear() {
        mListeners.clear();
        if(!DataUtil.isEmpty(mPersist)) {
            mListeners.addAll(mPersist);
        }
    }

    public boolean isPersist(@Nullable AdRequester.Listener listener) {
        return this.mPersist != null && listener != null && this.mPersist.contains(listener);
    }

    public MultiAdRequesterListener addPersist(@Nullable AdRequester.Listener listener) {
        if(listener != null) {
            if (this.mPersist == null) {
                this.mPersist = new LinkedHashSet<>();
            }
            this.mPersist.add(listener);
            // A listener that was already added with add() is not appended a second time here, so
            // it gets each callback once.
            if (!this.mListeners.contains(listener)) {
                this.mListeners.add(listener);
            }
        }
        return this;
    }

    @Override
    public void onAdClosed(AdRequester requester) {
        super.onAdClosed(requester);
        // Size is re-read on every pass, so a listener appended during dispatch is also called in
        // the same loop; each entry is null-checked before the call.
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdClosed(requester);
            }
        }
    }

    @Override
    public void onAdFailed(AdRequester requester, int errCode) {
        super.onAdFailed(requester, errCode);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdFailed(requester, errCode);
            }
        }
    }

    @Override
    public void onAdShown(AdRequester requester) {
        super.onAdShown(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdShown(requester);
            }
        }
    }

    @Override
    public void onAdLoaded(AdRequester requester, LoadedAd loadAd) {
        super.onAdLoaded(requester, loadAd);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdLoaded(requester, loadAd);
            }
        }
    }

    @Override
    public void onAdClicked(AdRequester requester) {
        super.onAdClicked(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdClicked(requester);
            }
        }
    }

    @Override
    public void onAdVideoFinished(AdRequester requester) {
        super.onAdVideoFinished(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdVideoFinished(requester);
            }
        }
    }

    @Override
    public void onAdDestroyed(AdRequester requester) {
        super.onAdDestroyed(requester);
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener != null) {
                listener.onAdDestroyed(requester);
            }
        }
    }

    /**
     * Unlike onAdVideoFinished, this sets the flag without running any listener callback, and
     * listeners that are not VideoAdListener are skipped.
     */
    public void notifyVideoFinished() {
        for (int i = 0; i < mListeners.size(); i++) {
            AdRequester.Listener listener = DataUtil.get(mListeners, i);
            if (listener instanceof VideoAdListener) {
                ((VideoAdListener) listener).setOnceVideoFinished();
            }
        }
    }
}
