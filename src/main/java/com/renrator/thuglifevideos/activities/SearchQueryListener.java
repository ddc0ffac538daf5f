/*
 * Submitting a search stores the query in AppUtils and opens SearchActivity, which reads it back
 * in onCreate; typing changes are left to the default handling.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Intent;

import com.renrator.thuglifevideos.download.AppUtils;

class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {
  final MainActivity owner;

  SearchQueryListener(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    AppUtils.setSearchText(query);
    Intent searchIntent = new Intent(owner.getBaseContext(), SearchActivity.class);
    owner.startActivityForResult(searchIntent, 0);
    // Returning true tells the SearchView that the submit was handled here.
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    return false;
  }
}
