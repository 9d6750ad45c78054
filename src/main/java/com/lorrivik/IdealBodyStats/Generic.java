/*
 * Holds process-wide static values that the screens share. ClassPreferences loads and saves them,
 * and they stay 0 until loaded.
 */
package com.lorrivik.IdealBodyStats;

public class Generic {
	public static int Unit_Measurement = 0;
	public static int Unit_Weight = 0;
	public static int sexe = 0;
	public static int morphologie = 0;
	public static float heightCm = 0;
	public static int heightpied = 0;
	public static float heightpouce = 0;
	public static float weight = 0;
	public static int weightSt = 0;
	public static float weightlb = 0;
	public static float wrist = 0;
	public static int age = 0;
	/**
	 * ClassPreferences neither saves nor loads this flag.
	 */
	public static boolean Tablet_10 = false;
	
}
