/*
 * Backs an expandable list of app rows grouped by section, reading groups and per-group AppRecord
 * lists straight from the owning AppLockListActivity, so no copy has to be kept in sync. Group
 * rows show a title. Child rows show an icon, a name, a pretend-mode marker and a lock switch
 * whose checked state follows the record's status. Each child row's holder is stored as the tag of
 * the row and of its clickable views, so the icon, button and switch listeners read the group and
 * child positions written on every bind. It also acts as a SectionIndexer that maps a letter to a
 * flat list position.
 */
package com.evsavel.duprivacylock.list;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.receiver.AppRecord;
import com.evsavel.duprivacylock.pretend.AppLockActivity;
import com.evsavel.duprivacylock.view.LockSwitchButton;

import java.util.List;

final class ExpandableAppAdapter extends BaseExpandableListAdapter implements SectionIndexer {

   private LayoutInflater inflater;


    /**
     * Shared with the click listeners, which reach the activity's lists, counters and content
     * resolver through it.
     */
    final AppLockListActivity activity ;
    private String sectionLetters ;
    /**
     * Used when languageIndex is not 1; index 0 is the arrow entry, so A is section 1.
     */
    private String alphabetLetters = "\u2191ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Used when languageIndex is 1, which LoadingActivity sets for Japanese; the '#' at index 1
     * shifts A to section 2.
     */
    private String alphabetLettersWithHash = "\u2191#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Replaced by LockSwitchClickListener on each switch click, then filled and written either by
     * it or by LockDialogClickListener.
     */
    ContentValues values ;

    public ExpandableAppAdapter(final AppLockListActivity pack_activityrotected, final Context c ) {
        super();
        this.activity = pack_activityrotected;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public final int getGroupCount() {
        return activity.groups.size();
    }

    @Override
    public final int getChildrenCount(final int groupPos) {
        // A group index beyond childLists yields zero children instead of an exception.
        if(groupPos < activity.childLists.size())
        {
            final List<AppRecord> chList = activity.childLists.get( groupPos );
            return chList.size( );
        }
        return 0;
    }

    @Override
    public final Object getGroup(final int groupPos) {
        return groupPos < activity.groups.size()? activity.groups.get( groupPos ): null;
    }

    @Override
    public final Object getChild(final int groupPos, final int childPos) {
        // Returns null instead of throwing when either index is out of range; the callers here and
        // in the listeners treat null as a missing record.
        Object obj = null;
        if(groupPos < activity.childLists.size())
        {
            if(childPos < activity.childLists.get(groupPos).size())
            {
                obj = activity.childLists.get( groupPos ).get( childPos );
            }
        }
        return obj;
    }

    @Override
    public final long getGroupId(final int groupPos) {
        return groupPos;
    }

    @Override
    public final long getChildId(final int groupPos, final int childPos) {
        // The child id is its index inside the group, so children of different groups share ids.
        return childPos;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public final View getGroupView(final int groupPos, final boolean isExpanded, View convertView, final ViewGroup parent) {
        View view = convertView;
        GroupViewHolder viewHolder ;

        // Only new rows are inflated and given a holder; recycled rows reuse the holder from their
        // tag.
        if (view == null) {
            viewHolder = new GroupViewHolder(activity);
            view = inflater.inflate(R.layout.exlist_listview_group_item, null);
            viewHolder.title = (TextView)view.findViewById( R.id.symbol_text );
            view.setTag( viewHolder );
        } else {
            viewHolder = (GroupViewHolder)view.getTag( );
        }

        // Assumes groupPos is in range, since getGroup returns null otherwise.
        final AppGroup groupInfo = (AppGroup) getGroup(groupPos);

        viewHolder.title.setText( groupInfo.getTitle( ) );

        return view;
    }

    @Override
    public final View getChildView(final int groupPos, final int childPos, final boolean isLastChild, View convertView, final ViewGroup parent) {
        View view = convertView;
        AppViewHolder viewHolder ;

        // Listeners are attached once per inflated row and find their record through the holder
        // tag rather than a captured position, because a recycled row is rebound to other
        // positions.
        if (view == null) {
            viewHolder = new AppViewHolder(activity);
            view = inflater.inflate(R.layout.appslist_row2, null);

            viewHolder.button = (Button)view.findViewById(R.id.setpassword);
            viewHolder.button.setOnClickListener( new LockButtonClickListener(this) );

            viewHolder.thumbnail = (ImageView)view.findViewById(R.id.app_protect);
            viewHolder.icon = (ImageView)view.findViewById(R.id.app_icon);
            viewHolder.icon.setOnClickListener( new IconClickListener(this) );
            viewHolder.title = (TextView)view.findViewById(R.id.app_name);
            viewHolder.lockSwitch = (LockSwitchButton)view.findViewById(R.id.lockSwitch);
            viewHolder.lockSwitch.setOnClickListener( new LockSwitchClickListener(this) );

            view.setTag( viewHolder );
            viewHolder.lockSwitch.setTag(viewHolder);
            viewHolder.icon.setTag( viewHolder );
            viewHolder.button.setTag( viewHolder );
        } else {
            viewHolder = (AppViewHolder)view.getTag( );
        }

        // Rewritten on every bind so the listeners act on the record this possibly recycled row
        // now shows.
        viewHolder.rank = groupPos;
        viewHolder.position = childPos;

        // A missing record gets an empty package name, which the icon and preference lookups below
        // then use.
        if( getChild( groupPos, childPos ) != null )
            viewHolder.packageName = ((AppRecord) getChild(groupPos, childPos)).packageName;
        else
            viewHolder.packageName = "";
        // If the package is not found, the exception is ignored and the recycled row keeps the
        // icon it already had.
        try {
            viewHolder.icon.setImageDrawable( activity.getPackageManager( ).getApplicationIcon(viewHolder.packageName) );
        } catch (final PackageManager.NameNotFoundException e) {
        }

        if( getChild( groupPos, childPos ) != null )
            viewHolder.title.setText( String.valueOf( ((AppRecord)getChild(groupPos, childPos)).appName ) );

        // The action button starts hidden on every bind; IconClickListener reveals it for one row.
        if (viewHolder.button != null) {
            viewHolder.button.setVisibility( View.GONE );
        }
        // A nonzero pretend mode shows the marker and forces the record's status to 0, so the
        // switch below is drawn checked.
        if (BasePreferences.getPretendAppMode(
                activity.getApplicationContext( ),
                viewHolder.packageName
        )
                == 0
            ) {
            viewHolder.thumbnail.setVisibility( View.GONE );
        } else {
            viewHolder.thumbnail.setVisibility( View.VISIBLE );
            if( getChild( groupPos, childPos ) != null )
                ((AppRecord)getChild(groupPos, childPos)).status = 0;
        }

        // The checked state is refreshed only while switches are enabled: a null record or status
        // 1 shows unchecked, and any other status shows checked.
        if( AppLockListActivity.switchEnabled )
        {
            if(getChild(groupPos, childPos) == null)
            {
                viewHolder.lockSwitch.setChecked( false );
            }
            else if( ((AppRecord)getChild(groupPos, childPos)).status == 1 )
            {
                viewHolder.lockSwitch.setChecked( false );
            }
            else {
                viewHolder.lockSwitch.setChecked( true );
            }
        }
        // Enablement is pushed only when it differs from the view's current state.
        if( AppLockListActivity.switchEnabled != viewHolder.lockSwitch.isEnabled() )
            viewHolder.lockSwitch.setEnableClick( AppLockListActivity.switchEnabled );

        return view;
    }

    /**
     * The result comes back to AppLockListActivity under request code 409; the record's status
     * travels as the "lock" extra.
     */
    public final void startPretend( final String packet_name, final int state )
    {
        final Intent mainIntent = new Intent( activity, AppLockActivity.class );
        mainIntent.putExtra( "packetname", packet_name );
        mainIntent.putExtra( "lock", state );
        activity.startActivityForResult( mainIntent, 409 );
    }

// getPositionForSection、getSectionForPosition、getSections：三个函数，保证在接口SectionIndexer中。

    // Falls back to earlier sections until an unlocked app with a matching first letter is found.
    @Override
    public final int getPositionForSection(int section) {
        int index = 0;
        if(HomeActivity.languageIndex == 1)
        {
            sectionLetters = alphabetLettersWithHash;
        }
        else
        {
            sectionLetters = alphabetLetters;
        }

        // Example with languageIndex 0: section 3 is 'C'. The inner loop scans group 1, skipping
        // status-0 records, and the first name starting with C at i = 2 with 5 children in group 0
        // returns 5 + 2 + 1 = 8. With no match, section drops to 2 ('B'), and so on down to 0.
        for( ; section >= 0; section-- )
        {
            // When group 1 is empty this loop never runs, so every section falls through to the
            // final return of 0.
            for( int i = 0; i < getChildrenCount( 1 ); i++)
            {
                if (section == 0) {
                    return 0;
                } else if(HomeActivity.languageIndex == 1 && section == 1){
                    return getChildrenCount(0) + i + 1;
                } else {
                    if(((AppRecord)getChild(1, i)).status == 0)
                    {
                        continue;
                    }
                    final String sh = ((AppRecord)getChild(1, i)).appName.toUpperCase();
                    // Empty names are skipped, so charAt(0) is never called on an empty string.
                    if(!sh.isEmpty())
                    {
                        if( LetterMatcher.matches( String.valueOf( sh.charAt( 0 ) ),
                                String.valueOf(sectionLetters.charAt(section) ) )
                                )
                        {
                            return getChildrenCount(0) + i + 1;
                        }
                    }
                }
            }
        }

        return index;
    }

    @Override
    public final int getSectionForPosition(final int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public final Object[] getSections() {
        // The alphabet is chosen again on each call, so a change to languageIndex shows up the
        // next time sections are requested.
        if(HomeActivity.languageIndex == 1)
        {
            sectionLetters = alphabetLettersWithHash;
        }
        else
        {
            sectionLetters = alphabetLetters;
        }

        final String[] sections = new String[sectionLetters.length( )];

        for(int i = 0; i < sectionLetters.length( ); i++)
        {
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        }

        return sections;

    }
}
