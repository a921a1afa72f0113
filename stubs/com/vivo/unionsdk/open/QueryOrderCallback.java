// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK): the answer of an order query.
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {

    void onResult(int resultCode, OrderResultInfo orderResultInfo);
}
