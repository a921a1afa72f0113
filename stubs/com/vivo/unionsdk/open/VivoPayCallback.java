// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK): the pay answer.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
