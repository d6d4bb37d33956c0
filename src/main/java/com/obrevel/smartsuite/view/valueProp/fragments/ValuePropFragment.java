/*
 * Shows one page of a walkthrough. onCreate reads the page type from the fragment's arguments, and
 * onCreateView inflates the layout, binds its two text views and fills them with that type's title
 * and description. onCreate must run first because onCreateView reads the field it sets. Without a
 * page type, the views keep the layout's own text.
 */
package com.obrevel.smartsuite.view.valueProp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.models.ValuePropWalkthroughPageType;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.valueProp.ValuePropActivity;

public class ValuePropFragment extends BaseFragment{
    ValuePropWalkthroughPageType pageType;

    public static ValuePropFragment newInstance() {
        return new ValuePropFragment();
    }

    @BindView(R.id.value_prop_segment_title)
    TextView valuePropSegmentTitle;

    @BindView(R.id.value_prop_segment_desc)
    TextView valuePropSegmentDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes an arguments bundle was attached before creation, since newInstance attaches
        // none.
        if(getArguments().containsKey(ValuePropActivity.ARGUMENT_VALUE_PROP_WALKTHROUGH_PAGE_TYPE)) {
           this.pageType = (ValuePropWalkthroughPageType)getArguments().get(ValuePropActivity.ARGUMENT_VALUE_PROP_WALKTHROUGH_PAGE_TYPE);
        }
    }

    @Override
    protected void initializeDependencies() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_value_prop, container, false);
        // Binding must follow inflation so that the annotated fields point into this view.
        ButterKnife.bind(this, view);
        if(this.pageType!=null) {
            valuePropSegmentTitle.setText(this.pageType.pageTitle);
            valuePropSegmentDesc.setText(this.pageType.pageDesc);

        }
        return view;
    }
}
