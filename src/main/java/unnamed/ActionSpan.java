package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * ClickableSpan that forwards a click as an action with the span's id in a bundle.
 */
public final class ActionSpan extends ClickableSpan {
    public final int actionId;
    public final SpanActionListener listener;

    public final int position;

    public ActionSpan(int position, SpanActionListener listener, int actionId) {
        this.position = position;
        this.listener = listener;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt(XorStringDecoder.decode("").intern(), position);
        listener.performAction(actionId, bundle);
    }
}
