package com.yd.common.h5;
public class YdH5Activity{public static int FLAG_SPREAD;public static void launch(android.content.Context c,String u){}public static void launch(android.content.Context c,String u,int f,android.os.Bundle b){}}
