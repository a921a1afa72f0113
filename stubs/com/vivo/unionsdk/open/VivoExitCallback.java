// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK): the exit dialog's callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
