/*
 * Lists one tab's tools as formatted titles, taking the tab from its arguments and a reporter from
 * its host. Each resume reports every tool as shown (type 0). A click reports type 2 when the
 * tool's package is installed and 1 when it is not, then opens the tool.
 */
package com.daldato.common.toolbox.v2.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.common.dufamily.DuFamilyUtils;
import com.daldato.common.toolbox.v2.ToolData;
import com.daldato.common.toolbox.v2.ToolTab;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListUtil;
import unnamed.ToolboxEvent;
import unnamed.ToolboxReporter;

/**
 * The tools of one tab (argument "tab"): each row opens its tool, and showings and openings are
 * reported through the screen's presenter.
 */
public class TopicFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ToolTab tab;
    private ToolboxReporter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments or a missing tab give an empty tab, so the list is simply empty.
        tab = args == null ? null : (ToolTab) args.getParcelable("tab");
        if (tab == null) {
            tab = new ToolTab();
        }
        // The host must be a TabView or a ToolTopicActivity, or the cast below throws. Only a
        // ToolTopicActivity host takes its title from the tab.
        if (getActivity() instanceof TabView) {
            presenter = ((TabView) getActivity()).createPresenter();
        } else {
            presenter = ((ToolTopicActivity) getActivity()).createPresenter();
            if (tab.title != null) {
                getActivity().setTitle(tab.title);
            }
        }
        // Row i shows tools[i], so a click position indexes the tool list directly.
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (ToolData tool : tab.tools) {
            titles.add(AppListUtil.formatText(getActivity(), tool.title));
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<CharSequence>(getActivity(),
                android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page reports every tool again; TabPresenter
        // decides which reports pass.
        for (ToolData tool : tab.tools) {
            presenter.report(new ToolboxEvent(getActivity().getPackageName(), 0, tool));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToolData tool = tab.tools.get(position);
        boolean installed = DuFamilyUtils.isPackageInstalled(getActivity(), tool.packageName);
        // The report is made before the tool opens, and its type reflects the installed state at
        // the moment of the click.
        presenter.report(new ToolboxEvent(getActivity().getPackageName(), installed ? 2 : 1, tool));
        AppListUtil.openTool(getActivity(), tool);
    }
}
