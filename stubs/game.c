/*
 * Stand-in for the game's native library "game" (its Cocos2d-x C++ layer), which can't be had
 * here. It only lets System.loadLibrary("game") in UchudeCoin load; the game layer's calls into
 * NativeCodeAD are made by the start class and the tests instead.
 */
#define JNI_VERSION_1_6 0x00010006

int JNI_OnLoad(void *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
