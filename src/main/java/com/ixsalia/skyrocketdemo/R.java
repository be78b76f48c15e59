package com.ixsalia.skyrocketdemo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int analog=0x7f020000;
        public static final int aura=0x7f020001;
        public static final int aura1=0x7f020002;
        public static final int aura2=0x7f020003;
        public static final int aura3=0x7f020004;
        public static final int b0=0x7f020005;
        public static final int b1=0x7f020006;
        public static final int b2=0x7f020007;
        public static final int b3=0x7f020008;
        public static final int b4=0x7f020009;
        public static final int b5=0x7f02000a;
        public static final int b6=0x7f02000b;
        public static final int b7=0x7f02000c;
        public static final int b8=0x7f02000d;
        public static final int b9=0x7f02000e;
        public static final int back=0x7f02000f;
        public static final int badcloud=0x7f020010;
        public static final int bg=0x7f020011;
        public static final int bird1_1=0x7f020012;
        public static final int bird1_2=0x7f020013;
        public static final int bird1_3=0x7f020014;
        public static final int bird1_4=0x7f020015;
        public static final int bird2_1=0x7f020016;
        public static final int bird2_2=0x7f020017;
        public static final int bird2_3=0x7f020018;
        public static final int bird2_4=0x7f020019;
        public static final int bird3_1=0x7f02001a;
        public static final int bird3_2=0x7f02001b;
        public static final int bird3_3=0x7f02001c;
        public static final int bird3_4=0x7f02001d;
        public static final int cloud=0x7f02001e;
        public static final int control_selector=0x7f02001f;
        public static final int controller=0x7f020020;
        public static final int controller_border=0x7f020021;
        public static final int dot=0x7f020022;
        public static final int exit=0x7f020023;
        public static final int fairy_1=0x7f020024;
        public static final int fairy_2=0x7f020025;
        public static final int fuel=0x7f020026;
        public static final int fuelbar=0x7f020027;
        public static final int ic_launcher=0x7f020028;
        public static final int logo=0x7f020029;
        public static final int menu=0x7f02002a;
        public static final int motion=0x7f02002b;
        public static final int n0=0x7f02002c;
        public static final int n1=0x7f02002d;
        public static final int n2=0x7f02002e;
        public static final int n3=0x7f02002f;
        public static final int n4=0x7f020030;
        public static final int n5=0x7f020031;
        public static final int n6=0x7f020032;
        public static final int n7=0x7f020033;
        public static final int n8=0x7f020034;
        public static final int n9=0x7f020035;
        public static final int newhighscore=0x7f020036;
        public static final int nuvola=0x7f020037;
        public static final int options=0x7f020038;
        public static final int pause=0x7f020039;
        public static final int pg0=0x7f02003a;
        public static final int pg1=0x7f02003b;
        public static final int pg2=0x7f02003c;
        public static final int pg3=0x7f02003d;
        public static final int pg4=0x7f02003e;
        public static final int pg5=0x7f02003f;
        public static final int pg6=0x7f020040;
        public static final int pg7=0x7f020041;
        public static final int power=0x7f020042;
        public static final int r0=0x7f020043;
        public static final int r1=0x7f020044;
        public static final int r2=0x7f020045;
        public static final int r3=0x7f020046;
        public static final int r4=0x7f020047;
        public static final int r5=0x7f020048;
        public static final int r6=0x7f020049;
        public static final int r7=0x7f02004a;
        public static final int r8=0x7f02004b;
        public static final int r9=0x7f02004c;
        public static final int retry=0x7f02004d;
        public static final int s0=0x7f02004e;
        public static final int s1=0x7f02004f;
        public static final int s2=0x7f020050;
        public static final int s3=0x7f020051;
        public static final int s4=0x7f020052;
        public static final int s5=0x7f020053;
        public static final int s6=0x7f020054;
        public static final int s7=0x7f020055;
        public static final int s8=0x7f020056;
        public static final int s9=0x7f020057;
        public static final int score=0x7f020058;
        public static final int scores=0x7f020059;
        public static final int start=0x7f02005a;
        public static final int touch=0x7f02005b;
        public static final int witch=0x7f02005c;
    }
    public static final class id {
        public static final int game=0x7f060001;
        public static final int gameLayout=0x7f060000;
        public static final int menu=0x7f060002;
        public static final int options=0x7f060003;
        public static final int scores=0x7f060004;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int main=0x7f030001;
        public static final int options=0x7f030002;
        public static final int scores=0x7f030003;
    }
    public static final class raw {
        public static final int bird1_1=0x7f040000;
        public static final int bird1_2=0x7f040001;
        public static final int bird1_3=0x7f040002;
        public static final int bird1_4=0x7f040003;
        public static final int bird2_1=0x7f040004;
        public static final int bird2_2=0x7f040005;
        public static final int bird2_3=0x7f040006;
        public static final int bird2_4=0x7f040007;
        public static final int bird2_5=0x7f040008;
        public static final int bird2_6=0x7f040009;
        public static final int bird3_1=0x7f04000a;
        public static final int bird3_2=0x7f04000b;
        public static final int bird3_3=0x7f04000c;
        public static final int bird3_4=0x7f04000d;
        public static final int fairy_1=0x7f04000e;
        public static final int fairy_2=0x7f04000f;
        public static final int loop=0x7f040010;
        public static final int pg0=0x7f040011;
        public static final int pg1=0x7f040012;
        public static final int pg2=0x7f040013;
        public static final int pg3=0x7f040014;
        public static final int pg4=0x7f040015;
        public static final int pg5=0x7f040016;
        public static final int pg6=0x7f040017;
        public static final int pg7=0x7f040018;
        public static final int pig=0x7f040019;
        public static final int powerloop=0x7f04001a;
        public static final int quack=0x7f04001b;
        public static final int witch_1=0x7f04001c;
        public static final int witch_2=0x7f04001d;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class styleable {
        public static final int[] SvgDrawable = {
            0x010100af, 0x01010119, 0x0101011a, 0x0101011b,
            0x0101011c
        };
        public static final int SvgDrawable_android_antialias = 2;
        public static final int SvgDrawable_android_dither = 4;
        public static final int SvgDrawable_android_filter = 3;
        public static final int SvgDrawable_android_gravity = 0;
        public static final int SvgDrawable_android_src = 1;
        public static final int[] SvgImageView = {
            0x01010119
        };
        public static final int SvgImageView_android_src = 0;
    }
}
