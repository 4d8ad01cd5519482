package domain

/** What the incoming-SMS handler gets for premium-only features; the graph builds it with no state. */
class PremiumFeatureGate
