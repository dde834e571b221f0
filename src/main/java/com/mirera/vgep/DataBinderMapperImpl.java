/*
 * Maps data-binding layout resource ids to generated binding objects for this app module. A static
 * table turns each of twelve layout ids into a small case number. b uses that number plus the root
 * view's tag string to pick and build the matching binding class, while c, given an array of root
 * views, never builds one. a reports the one dependent mapper from the base adapters library. An
 * unknown layout yields null, but a known layout whose root tag is missing or does not match the
 * expected "layout/<name>_0" string throws.
 */
package com.mirera.vgep;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.widget.MultiselectableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import v2.c_2;
import v2.n_2;

import app.ui.binding.SelectableItemBinding;
import app.ui.binding.AppsLoadingBinding;
import app.ui.binding.BypassItemAppBinding;
import app.ui.binding.DomainListBinding;
import app.ui.binding.SpeedTestResultBinding;
import app.ui.binding.VpnHomeBindingImpl;
import app.ui.binding.KillSwitchDetailsBinding;
import app.ui.binding.LanguageSettingsBinding;
import app.ui.binding.BypassedAppBindingImpl;
import app.ui.binding.BypassedDomainBindingImpl;
import app.ui.binding.DomainBindingImpl;
import app.ui.binding.SessionStatsBindingImpl;

import util.Logger;

/**
 * Extends c_2 and overrides its three one-letter hooks; the only state it holds is the static
 * layoutIds table.
 */
public class DataBinderMapperImpl extends c_2 {
    /**
     * Keys are R.layout ids and values are the case numbers 1 to 12 used in b; the static block
     * fills it once, before any method can run.
     */
    public static final SparseIntArray layoutIds;

    @Override
    public final List a() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final n_2 b(View view, int i) {
        // SparseIntArray.get returns 0 for a missing key, so a layout not in the table reaches the
        // null return below.
        int i2 = layoutIds.get(i);
        if (i2 <= 0) {
            return null;
        }
        // A known layout whose root carries no tag cannot be matched to a binding, so this fails
        // with an exception instead of returning null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: inflating bypass_item_app gives case 2; a root tagged
        // "layout/bypass_item_app_0" returns a BypassItemAppBinding, while any other tag string
        // throws IllegalArgumentException built from that tag.
        switch (i2) {
            case 1:
                if ("layout/app_bypass_fragment_0".equals(tag)) {
                    return new AppsLoadingBinding(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for app_bypass_fragment is invalid. Received: "));
            case 2:
                if ("layout/bypass_item_app_0".equals(tag)) {
                    return new BypassItemAppBinding(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for bypass_item_app is invalid. Received: "));
            case 3:
                if ("layout/bypass_item_domain_0".equals(tag)) {
                    return new DomainListBinding(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for bypass_item_domain is invalid. Received: "));
            case 4:
                if ("layout/fragment_dev_mode_sessions_stats_0".equals(tag)) {
                    return new SessionStatsBindingImpl(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for fragment_dev_mode_sessions_stats is invalid. Received: "));
            case 5:
                if ("layout/fragment_kill_switch_details_0".equals(tag)) {
                    return new KillSwitchDetailsBinding(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for fragment_kill_switch_details is invalid. Received: "));
            case 6:
                if ("layout/fragment_language_settings_0".equals(tag)) {
                    return new LanguageSettingsBinding(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for fragment_language_settings is invalid. Received: "));
            case 7:
                if ("layout/fragment_speed_test_result_0".equals(tag)) {
                    return new SpeedTestResultBinding(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for fragment_speed_test_result is invalid. Received: "));
            case 8:
                if ("layout/fragment_vpn_connection_0".equals(tag)) {
                    return new VpnHomeBindingImpl(view);
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for fragment_vpn_connection is invalid. Received: "));
            case 9:
                if ("layout/item_configure_restriction_bypassed_app_0".equals(tag)) {
                    // n_2.f is asked for 7 slots laid out by VIEW_INDEXES; slot 0 is the root
                    // CardView, and slots 1, 2, 6 and 3 become the constructor's frame, two images
                    // and text, in that order.
                    Object[] f = n_2.f(view, 7, BypassedAppBindingImpl.VIEW_INDEXES);
                    CardView cardView = (CardView) f[4];
                    TextView textView = (TextView) f[5];
                    BypassedAppBindingImpl bypassedAppBinding = new BypassedAppBindingImpl(view, (FrameLayout) f[1], (ImageView) f[2], (ImageView) f[6], (TextView) f[3]);
                    // Dirty flags stay -1 until the root is tagged, then every binding is marked dirty and a rebind is requested
                    bypassedAppBinding.dirtyFlags = -1L;
                    ((CardView) f[0]).setTag(null);
                    bypassedAppBinding.h(view);
                    // The final flag value is stored while holding the binding's own monitor,
                    // after construction and the h call and before g is invoked.
                    synchronized (bypassedAppBinding) {
                        bypassedAppBinding.dirtyFlags = 1L;
                    }
                    bypassedAppBinding.g();
                    return bypassedAppBinding;
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for item_configure_restriction_bypassed_app is invalid. Received: "));
            case 10:
                if ("layout/item_configure_restriction_domain_0".equals(tag)) {
                    // Same pattern with 4 slots: slot 0 is the CardView root, and slots 3 and 2
                    // become the ImageView and TextView handed to the constructor.
                    Object[] f2 = n_2.f(view, 4, BypassedDomainBindingImpl.VIEW_INDEXES);
                    ImageView imageView = (ImageView) f2[1];
                    BypassedDomainBindingImpl bypassedDomainBinding = new BypassedDomainBindingImpl(view, (ImageView) f2[3], (TextView) f2[2]);
                    bypassedDomainBinding.dirtyFlags = -1L;
                    ((CardView) f2[0]).setTag(null);
                    bypassedDomainBinding.h(view);
                    synchronized (bypassedDomainBinding) {
                        bypassedDomainBinding.dirtyFlags = 1L;
                    }
                    bypassedDomainBinding.g();
                    return bypassedDomainBinding;
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for item_configure_restriction_domain is invalid. Received: "));
            case 11:
                if ("layout/item_parental_dashboard_domain_exception_0".equals(tag)) {
                    // Here the root at slot 0 is a ConstraintLayout rather than a CardView, so its
                    // cast differs from cases 9 and 10; slots 2 and 1 go to the constructor.
                    Object[] f3 = n_2.f(view, 3, DomainBindingImpl.VIEW_INDEXES);
                    DomainBindingImpl domainBinding = new DomainBindingImpl(view, (ImageView) f3[2], (TextView) f3[1]);
                    domainBinding.dirtyFlags = -1L;
                    ((ConstraintLayout) f3[0]).setTag(null);
                    domainBinding.h(view);
                    synchronized (domainBinding) {
                        domainBinding.dirtyFlags = 1L;
                    }
                    domainBinding.g();
                    return domainBinding;
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for item_parental_dashboard_domain_exception is invalid. Received: "));
            case 12:
                if ("layout/tunnel_list_item_0".equals(tag)) {
                    // Passes null instead of an index array and asks for 2 slots; slot 0 becomes
                    // itemLayout and slot 1 becomes itemText.
                    Object[] f4 = n_2.f(view, 2, null);
                    SelectableItemBinding selectableItemBinding = new SelectableItemBinding(view, (MultiselectableRelativeLayout) f4[0], (TextView) f4[1]);
                    selectableItemBinding.dirtyFlags = -1L;
                    selectableItemBinding.itemLayout.setTag(null);
                    selectableItemBinding.itemText.setTag(null);
                    // Unlike cases 9 to 11, which call h on the root, this case tags the root view
                    // with the binding itself under the library's dataBinding id.
                    view.setTag(androidx.databinding.library.R.id.dataBinding, selectableItemBinding);
                    synchronized (selectableItemBinding) {
                        // This binding starts its flags at 16 rather than the 1 used by the other
                        // hand-built cases.
                        selectableItemBinding.dirtyFlags = 16L;
                    }
                    selectableItemBinding.g();
                    return selectableItemBinding;
                }
                throw new IllegalArgumentException(Logger.buildMessage(tag, "The tag for tunnel_list_item is invalid. Received: "));
            // Reached only if layoutIds held a value above 12, which the static block never
            // stores.
            default:
                return null;
        }
    }

    @Override
    public final n_2 c(View[] viewArr, int i) {
        // An empty array or an unmapped layout returns null before any tag is read.
        if (viewArr.length == 0 || layoutIds.get(i) <= 0) {
            return null;
        }
        // Only the first root's tag is checked, and when it is present the result is still null,
        // so no layout in this table gets a binding from several roots here.
        if (viewArr[0].getTag() != null) {
            return null;
        }
        // A first root without a tag throws, matching the same rule in b for a single view.
        throw new RuntimeException("view must have a tag");
    }

    static {
        // A capacity of 12 matches the twelve put calls below, so the array does not grow while it
        // is filled.
        SparseIntArray sparseIntArray = new SparseIntArray(12);
        layoutIds = sparseIntArray;
        // The first put goes through the local variable and the rest through the field; both refer
        // to the same array.
        sparseIntArray.put(R.layout.app_bypass_fragment, 1);
        layoutIds.put(R.layout.bypass_item_app, 2);
        layoutIds.put(R.layout.bypass_item_domain, 3);
        layoutIds.put(R.layout.fragment_dev_mode_sessions_stats, 4);
        layoutIds.put(R.layout.fragment_kill_switch_details, 5);
        layoutIds.put(R.layout.fragment_language_settings, 6);
        layoutIds.put(R.layout.fragment_speed_test_result, 7);
        layoutIds.put(R.layout.fragment_vpn_connection, 8);
        layoutIds.put(R.layout.item_configure_restriction_bypassed_app, 9);
        layoutIds.put(R.layout.item_configure_restriction_domain, 10);
        layoutIds.put(R.layout.item_parental_dashboard_domain_exception, 11);
        layoutIds.put(R.layout.tunnel_list_item, 12);
    }
}
