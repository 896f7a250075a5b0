package nan.mathstudio.step;

/**
 * What the sale item offers: a purchase at the sale price, or PRO options for watching an ad.
 */
public enum PurchaseOffer {
    Sale,
    AdRewarded
}
