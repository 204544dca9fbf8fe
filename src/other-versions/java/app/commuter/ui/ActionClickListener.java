package app.commuter.ui;

import com.talmeto.commuter.activity.DummyTest;
import com.talmeto.commuter.activity.SuperMainActivity;

// Lines of src/main/java/app/commuter/ui/ActionClickListener.java that only the DummyTest start
// screen (another version; nothing starts it) reached: kind 0.
public final class ActionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch(kind) {
            // Kind 0 expects a DummyTest and sends quick search through its ad-aware navigation.
            case 0: {
                DummyTest activity = (DummyTest)target;

                Intent intent = new Intent(activity, SuperMainActivity.class);
                intent.putExtra("action", "quicksearch");
                activity.navigateWithAds(intent);
                break;
            }
        }
    }
}
