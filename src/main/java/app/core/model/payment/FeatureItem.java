package app.core.model.payment;

/**
 * One page of the payments carousel: a feature that premium ("PREMIUM") or credits ("NORMAL") give.
 */
public class FeatureItem {
    /** "PREMIUM" or "NORMAL". */
    public String type;
    /** What the feature does. */
    public String title;
    /** The feature's badge. */
    public int iconRes;
    /** For a credit feature: what it costs, e.g. "200 credits". */
    public String creditsLabel;
}
