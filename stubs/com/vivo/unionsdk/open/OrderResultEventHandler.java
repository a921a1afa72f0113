// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK): the handler of orders the SDK hears of.
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {

    void process(OrderResultInfo orderResultInfo);
}
