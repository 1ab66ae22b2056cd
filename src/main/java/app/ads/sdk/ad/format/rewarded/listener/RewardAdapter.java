package app.ads.sdk.ad.format.rewarded.listener;

import app.ads.callback.EventReporter;

/**
 * Carries a rewarded ad to RewardResultCallback, which tells its listener whether the reward was
 * granted.
 */
public class RewardAdapter implements EventReporter.Callback {
    public final RewardedAd ad;

    public RewardAdapter(RewardedAd ad) {
        this.ad = ad;
    }

    public interface RewardListener {
        void onReward();

        void onRewardFailed();
    }

    public static class RewardedAd {
        public RewardListener adListener;
    }
}
