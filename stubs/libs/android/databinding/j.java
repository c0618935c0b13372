// Stand-in for the obfuscated name android.databinding.j of data binding's ViewDataBinding
// (com.android.databinding:library 1.3.1): maps the names isz/io/landlords/binding/*.java call onto the
// real ViewDataBinding. b_2 = IncludedLayouts, a(d, View, int, b_2, SparseIntArray) = mapBindings,
// a(View) = setRootTag, f() = requestRebind, c() = hasPendingBindings, b() = executeBindings.
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;

public abstract class j extends ViewDataBinding {

    public static class b_2 extends IncludedLayouts {
        public b_2(int layoutCount) {
            super(layoutCount);
        }
    }

    protected j(d bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    protected static Object[] a(d bindingComponent, View root, int numBindings, b_2 includes,
            SparseIntArray viewsWithIds) {
        return mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    protected void a(View root) {
        setRootTag(root);
    }

    protected void f() {
        requestRebind();
    }

    public abstract boolean c();

    protected abstract void b();

    @Override
    public boolean hasPendingBindings() {
        return c();
    }

    @Override
    protected void executeBindings() {
        b();
    }

    // The bindings have no variables and observe no fields.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }
}
