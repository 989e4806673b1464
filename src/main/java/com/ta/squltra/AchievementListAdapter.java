/*
 * Shows each offline achievement as a RecyclerView row. onCreateViewHolder inflates the row
 * layout, the ViewHolder looks up its four views once, and onBindViewHolder fills them from the
 * achievement at that position. At bind time the icon is looked up by the achievement's title as a
 * drawable name, and a locked entry is dimmed with its lock marker shown.
 */
package com.ta.squltra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.gkultra.R;

import java.util.ArrayList;

public class AchievementListAdapter extends RecyclerView.Adapter<AchievementListAdapter.AchievementViewHolder> {
    /**
     * Holds the caller's list itself rather than a copy, so each row shows whatever the list
     * contains when that row is bound.
     */
    private ArrayList<OfflineAchievement> achievements;
    private MyUtils utils;

    public AchievementListAdapter(Context context, ArrayList<OfflineAchievement> offachievements) {
        achievements = offachievements;
        utils =  MyUtils.getInstance();
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder holder, int position) {
        // The top line shows the category. The description line is replaced below for unlocked
        // entries.
        holder.nameText.setText(achievements.get(position).getCategory());
        holder.descriptionText.setText(achievements.get(position).getDescription());
        String srcName = achievements.get(position).getTitle();
        // getIdentifier resolves the title as a drawable name in this app's package and returns 0
        // when no such drawable exists, so titles must match drawable file names.
        holder.icon.setImageResource(MyApplication.getAppContext().getResources().getIdentifier(srcName , "drawable",
                MyApplication.getAppContext().getPackageName()));

        utils.logMessage("Achievements icon : " + srcName + ", unlocked = " + achievements.get(position).getUnlocked());
        // Both branches set the icon alpha, the lock visibility and both text alphas because
        // RecyclerView reuses holders. Without that, a row first bound as locked would stay grey
        // when rebound to an unlocked achievement.
        if (!achievements.get(position).getUnlocked()) {
            utils.logMessage("Achievements Icon locked, greying out");
            // Image alpha runs from 0 to 255, so 99 draws the icon at about 39% opacity, against
            // 250 for unlocked rows.
            holder.icon.setImageAlpha(99);
           holder.lockedIcon.setVisibility(View.VISIBLE);
           holder.icon.setImageAlpha(99);
           holder.descriptionText.setAlpha(0.5f);
           holder.nameText.setAlpha(0.5f);
        } else {
            holder.icon.setImageAlpha(250);
            holder.lockedIcon.setVisibility(View.INVISIBLE);
            holder.nameText.setAlpha(1.0f);
            holder.descriptionText.setAlpha(1.0f);
            // Only the row shows the marker; the shared model keeps its description.
            holder.descriptionText.setText("*UnLocked*");
        }
    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offachievement_list_item, parent, false);
        return new AchievementViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return achievements.size();
    }

    public static class AchievementViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon,lockedIcon;
        public TextView nameText, descriptionText;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageAchievement);
            lockedIcon = itemView.findViewById(R.id.imageAchievementLocked);
            nameText = itemView.findViewById(R.id.textAchievementName);
            descriptionText = itemView.findViewById(R.id.textAchievementDescription);
        }
    }
}
