// Stand-in for vivo's ad SDK (not shipped; a real app brings the SDK): a banner error.
package com.vivo.mobilead.model;

import com.vivo.ad.model.AdError;

public class VivoAdError extends AdError {

    public VivoAdError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
