package com.talmeto.commuter.activity;

import app.commuter.ui.WrappingRecyclerAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeto.commuter.R;

/**
 * A ListActivity with a toolbar as action bar. The rows are shown in a RecyclerView through
 * WrappingRecyclerAdapter: a tap calls onListItemClick, a long press isItemSelectable.
 */
public class ListActivityWithActionBar extends AppCompatActivity {
    public ListAdapter listAdapter;
    public RecyclerView recyclerView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_action_bar);
        Toolbar toolbar = findViewById(R.id.list_toolbar);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void setListAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        recyclerView.setAdapter(new WrappingRecyclerAdapter(this, (ArrayAdapter) adapter));
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    /** Holds the listeners set the ListActivity way; the rows themselves are in recyclerView. */
    public ListView getListView() {
        if (listView == null) {
            listView = new ListView(this);
        }
        return listView;
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /** A long press on a row: handed to the list's OnItemLongClickListener, if one is set. */
    public boolean isItemSelectable(int position) {
        AdapterView.OnItemLongClickListener listener = getListView().getOnItemLongClickListener();
        return listener != null && listener.onItemLongClick(getListView(), null, position, position);
    }
}
