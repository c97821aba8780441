package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

public final class ResourceIdsB {
    
    //wallpaper
    public static final int firstId = R.dimen.first_wall_paper; 
    public static final int secondId = R.dimen.second_wall_paper;
    public static final int thirdId = R.dimen.third_wall_paper;
}
