package com.data.model;

/** The server's switches. */
public class ResponseData {
    /** "A" (plain game), "B" (login) or "C" (login and ads). */
    public String mode;
    /** The login popup policy: 0 always, 1 from the second launch, 2 never. */
    public int featureLevel;
    /** Bring the game back to the front after an ad click. */
    public boolean intercept;
}
