package hk.com.dratero.android.controller7;

public final class ResourceIdsB {
    
    //wallpaper
    public static final int firstId = R.id.first_wall_paper; 
    public static final int secondId = R.id.second_wall_paper;
    public static final int thirdId = R.id.third_wall_paper;
}
