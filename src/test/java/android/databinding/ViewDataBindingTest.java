/*
 * Robolectric test of how ViewDataBinding behaves under a binding written like the app's. It
 * covers mapBindings filling slots from the root through binding tags and an id map, setRootTag
 * making the binding findable, and rebinds that wait while the root is detached and run on the
 * main looper once attached. It also covers TextViewBindingAdapter skipping equal text, the
 * generated click listener reporting its source id, and DataBindingUtil.inflate refusing a layout
 * outside the binding set.
 */
package android.databinding;

import android.app.Activity;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.sixread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewDataBindingTest {

    /** Built like the app's hand-written bindings: root tag, one "binding_1" text, one view by id. */
    static class RowBinding extends ViewDataBinding implements OnClickListener.Listener {
        /**
         * Id 42 goes to slot 2, the binding_1 tag fills slot 1 and the root fills slot 0, which is
         * why mapBindings asks for 3 slots.
         */
        static final SparseIntArray sViewsWithIds = new SparseIntArray();
        final Object[] bindings;
        final TextView name;
        final View.OnClickListener click = new OnClickListener(this, 7);
        CharSequence title;
        long dirtyFlags = -1;
        /**
         * Counts executeBindings calls; the test uses it to tell when a rebind really ran.
         */
        int runs;
        int clickedSource;

        static {
            sViewsWithIds.put(42, 2);
        }

        RowBinding(View root) {
            super(null, root, 0);
            bindings = mapBindings(null, root, 3, null, sViewsWithIds);
            name = (TextView) bindings[1];
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            dirtyFlags = 2;
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            return dirtyFlags != 0;
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            // Any id is accepted and its value stored as the title; the id itself only reaches
            // notifyPropertyChanged, whose calls the test's callback records.
            title = (CharSequence) value;
            dirtyFlags |= 1;
            notifyPropertyChanged(variableId);
            requestRebind();
            return true;
        }

        @Override
        protected void executeBindings() {
            dirtyFlags = 0;
            runs++;
            getRoot().setOnClickListener(click);
            TextViewBindingAdapter.setText(name, title);
        }

        @Override
        public void _internalCallbackOnClick(int sourceId, View v) {
            clickedSource = sourceId;
        }
    }

    @Test
    public void mapsViewsAndRebindsOnTheMainThreadOnceAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setTag("layout/item_row_0");
        TextView name = new TextView(activity);
        name.setTag("binding_1");
        FrameLayout box = new FrameLayout(activity);
        View line = new View(activity);
        // Nested inside box, showing that ids are matched at any depth, not only among the root's
        // direct children.
        line.setId(42);
        box.addView(line);
        root.addView(name);
        root.addView(box);

        RowBinding binding = new RowBinding(root);
        assertSame(root, binding.bindings[0]);
        assertSame(name, binding.bindings[1]);
        assertSame(line, binding.bindings[2]);
        assertSame(binding, DataBindingUtil.getBinding(root));
        final List<Integer> changed = new ArrayList<>();
        binding.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed.add(propertyId);
            }
        });

        // Detached: the scheduled rebind waits; executePendingBindings runs it at once, and only once.
        shadowOf(Looper.getMainLooper()).idle();
        // The constructor's rebind request is still waiting, because the root has no window yet.
        assertEquals(0, binding.runs);
        binding.setVariable(13, "书名");
        binding.executePendingBindings();
        // The first call runs the pass and clears dirtyFlags, so this one finds nothing pending.
        binding.executePendingBindings();
        assertEquals(1, binding.runs);
        assertEquals("书名", name.getText().toString());
        assertEquals(13, (int) changed.get(0));

        // Attached: a new value is bound on the main thread without being asked.
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // Attaching found nothing pending, so no extra pass ran.
        assertEquals(1, binding.runs);
        binding.setVariable(13, "新书");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, binding.runs);
        CharSequence shown = name.getText();
        assertEquals("新书", shown.toString());
        // The same characters in a new object: setText leaves the shown text untouched, which
        // assertSame checks.
        TextViewBindingAdapter.setText(name, new StringBuilder("新书"));
        assertSame(shown, name.getText());

        root.performClick();
        // The click reached _internalCallbackOnClick through the listener built with source id 7.
        assertEquals(7, binding.clickedSource);

        try {
            // activity_home is expected to be rejected with an IllegalArgumentException whose
            // message names it.
            DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.activity_home, null, false);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("activity_home"));
        }
    }
}
