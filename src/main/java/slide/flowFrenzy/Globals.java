package slide.flowFrenzy;

/**
 * State that the whole app shares for the life of the process.
 */
public class Globals {
	public static boolean IsInitializedApp = false;
	public static android.util.DisplayMetrics DisplayMetrics;
	public static String VersionName;
	// Set once the exit ad was shown, so the next back press leaves the game.
	public static boolean HasRequestedExitApp = false;
	
	public static String MainFolder = SlideUtil.GetPath("/FlowFrenzy");
	public static String LevelsFolder = MainFolder + "/Levels";
	public static String CustomLevelsPath = LevelsFolder + "/CustomLevels.txt";
}
