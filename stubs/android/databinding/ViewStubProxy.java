// Stand-in for the data binding runtime's ViewStubProxy (not served): wraps a binding's ViewStub and,
// once inflated, gives its root (and its binding when the stub's layout has one).
package android.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub mViewStub;
    private View mRoot;
    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // Unlike the library's proxy, this one never re-runs the containing binding's
                // bindings after inflating, nor calls a user inflate listener.
                mRoot = inflated;
                Object tag = inflated.getTag();
                if (tag instanceof String && ((String) tag).startsWith("layout/")) {
                    mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent, inflated,
                            stub.getLayoutResource());
                }
                // The stub is gone from the tree after inflating: it can't be inflated again.
                mViewStub = null;
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    public ViewStub getViewStub() {
        return mViewStub;
    }

    public View getRoot() {
        return mRoot;
    }

    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
