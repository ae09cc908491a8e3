/*
 * Plain stand-in for the game's native engine and renderer (libGame). It draws nothing and has no
 * physics: it keeps the game settings, the save cache and file, and plays a match by simple rules
 * (a swipe wins the point for its half of the screen), reporting every change through the
 * project's Java classes (ScoreboardController, HUDController, TutorialController,
 * GameLockManager). Audio calls and usage recording do nothing.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define FN(c, m) JNICALL Java_com_dordario_flicktenniscollegewars_##c##_##m
#define SAVE_FILE "saved_game.txt"
#define FIRST_MATCH_FILE "first_match_loaded"

typedef struct {
	int savedGame, tutorial, tutorialLevel, multiplayer, difficulty, court, episode;
	int player[4], playerType[4];
	int tutorialStartedInGame, matchEpisode, sets, games, match;
} Settings;

typedef struct {
	int points[2], games[5][2], sets[2], set;
} Score;

static Settings settings;
static Score score;
static struct {
	Settings settings;
	Score score;
	int read;
	char date[64];
} cache;

static int width, paused, over, touching, camera, tutorialStage, tutorialCompleted;
static jobject lockManager, hud, tutorial, scoreboard;

static const char *pointNames[] = { "0", "15", "30", "40" };

/* ---- JNI helpers ---- */

static int failed(JNIEnv *env)
{
	if (!(*env)->ExceptionCheck(env))
		return 0;
	(*env)->ExceptionDescribe(env);
	(*env)->ExceptionClear(env);
	return 1;
}

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	jmethodID id = (*env)->GetMethodID(env, cls, name, sig);
	(*env)->DeleteLocalRef(env, cls);
	return failed(env) ? NULL : id;
}

static void callVoid(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
	jmethodID id;
	va_list args;
	if (!obj || !(id = method(env, obj, name, sig)))
		return;
	va_start(args, sig);
	(*env)->CallVoidMethodV(env, obj, id, args);
	va_end(args);
	failed(env);
}

static int callBool(JNIEnv *env, jobject obj, const char *name)
{
	jmethodID id;
	jboolean result;
	if (!obj || !(id = method(env, obj, name, "()Z")))
		return 0;
	result = (*env)->CallBooleanMethod(env, obj, id);
	return failed(env) ? 0 : result;
}

static jobject callObject(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	jmethodID id;
	jobject result;
	if (!obj || !(id = method(env, obj, name, sig)))
		return NULL;
	result = (*env)->CallObjectMethod(env, obj, id);
	return failed(env) ? NULL : result;
}

/* Keeps obj (a global ref) in *ref, dropping what it held; obj NULL clears it. */
static void keep(JNIEnv *env, jobject *ref, jobject obj)
{
	if (*ref)
		(*env)->DeleteGlobalRef(env, *ref);
	*ref = obj ? (*env)->NewGlobalRef(env, obj) : NULL;
}

/* Clears *ref only if it still holds obj, so an old view never drops a newer registration. */
static void drop(JNIEnv *env, jobject *ref, jobject obj)
{
	if (*ref && (*env)->IsSameObject(env, *ref, obj))
		keep(env, ref, NULL);
}

/* Path of a file in the app's files folder, through ApplicationHooks.getContext().getFilesDir(). */
static int filePath(JNIEnv *env, const char *name, char *out, size_t size)
{
	jclass hooks = (*env)->FindClass(env, "com/dordario/flicktenniscollegewars/ApplicationHooks");
	jmethodID id;
	jobject context = NULL, dir = NULL;
	jstring path = NULL;
	int ok = 0;
	if (failed(env) || !hooks)
		return 0;
	id = (*env)->GetStaticMethodID(env, hooks, "getContext", "()Landroid/content/Context;");
	if (!failed(env) && id) {
		context = (*env)->CallStaticObjectMethod(env, hooks, id);
		if (failed(env))
			context = NULL;
	}
	dir = callObject(env, context, "getFilesDir", "()Ljava/io/File;");
	path = callObject(env, dir, "getAbsolutePath", "()Ljava/lang/String;");
	if (path) {
		const char *p = (*env)->GetStringUTFChars(env, path, NULL);
		if (p) {
			ok = snprintf(out, size, "%s/%s", p, name) < (int) size;
			(*env)->ReleaseStringUTFChars(env, path, p);
		}
	}
	(*env)->DeleteLocalRef(env, hooks);
	(*env)->DeleteLocalRef(env, context);
	(*env)->DeleteLocalRef(env, dir);
	(*env)->DeleteLocalRef(env, path);
	return ok;
}

static int fileExists(JNIEnv *env, const char *name)
{
	char path[1024];
	return filePath(env, name, path, sizeof path) && access(path, F_OK) == 0;
}

/* ---- Match ---- */

/* getMaxGames and getMaxSets hold MaxGamesCounts / MaxSetsCounts ordinals, which are the counts. */
static int gamesToWin(void)
{
	return settings.games == 6 ? 6 : 3;
}

static int bestOf(void)
{
	return settings.sets == 3 || settings.sets == 5 ? settings.sets : 1;
}

static void board(JNIEnv *env, const char *name, const char *text)
{
	jstring s = (*env)->NewStringUTF(env, text);
	if (!s) {
		failed(env);
		return;
	}
	callVoid(env, scoreboard, name, "(Ljava/lang/String;)V", s);
	(*env)->DeleteLocalRef(env, s);
}

static void showScore(JNIEnv *env)
{
	int i, played = 0;
	board(env, "setGameScorePlayer", pointNames[score.points[0]]);
	board(env, "setGameScoreOpponent", pointNames[score.points[1]]);
	for (i = 0; i < 5; i++) {
		if (i > 0)
			callVoid(env, scoreboard, "setSetVisibility", "(IZ)V", i, (jboolean) (i < bestOf()));
		if (i < bestOf()) {
			callVoid(env, scoreboard, "setSetPlayer", "(II)V", i, score.games[i][0]);
			callVoid(env, scoreboard, "setSetOpponent", "(II)V", i, score.games[i][1]);
		}
		played += score.games[i][0] + score.games[i][1];
	}
	/* P1 serves the first game, then the service alternates game by game. */
	callVoid(env, scoreboard, "setServicePlayerScoreVisibility", "(Z)V", (jboolean) (played % 2 == 0));
	callVoid(env, scoreboard, "setServiceOpponentScoreVisibility", "(Z)V", (jboolean) (played % 2 == 1));
}

static void startMatch(JNIEnv *env, const Score *from)
{
	if (from)
		score = *from;
	else
		memset(&score, 0, sizeof score);
	paused = over = touching = 0;
	board(env, "setNamePlayer", "P1");
	board(env, "setNameOpponent", "P2");
	board(env, "setBigScore", "");
	showScore(env);
}

static void matchEnd(JNIEnv *env, int p1Won)
{
	jint episodeWon = -1;
	jmethodID id;
	callVoid(env, hud, "matchOver", "()V");
	if (p1Won && settings.episode && !settings.multiplayer && lockManager
			&& (id = method(env, lockManager, "unlockForEpisode", "(I)I"))) {
		episodeWon = (*env)->CallIntMethod(env, lockManager, id, settings.matchEpisode);
		if (failed(env))
			episodeWon = -1;
	}
	callVoid(env, hud, "showGameOverScreen", "(ZI)V", (jboolean) p1Won, episodeWon);
}

/* Points 0, 15, 30, 40, game (no deuce); gamesToWin games win a set; the match is best of bestOf sets. */
static void pointWon(JNIEnv *env, int w)
{
	char big[16];
	if (++score.points[w] == 4) {
		score.points[0] = score.points[1] = 0;
		if (++score.games[score.set][w] < gamesToWin())
			strcpy(big, "GAME");
		else if (++score.sets[w] == bestOf() / 2 + 1) {
			strcpy(big, "MATCH");
			over = 1;
		} else {
			strcpy(big, "SET");
			if (score.set < 4)
				score.set++;
		}
	} else
		snprintf(big, sizeof big, "%s - %s", pointNames[score.points[0]], pointNames[score.points[1]]);
	board(env, "setPointWonBy", w ? "P2" : "P1");
	board(env, "setBigScore", big);
	showScore(env);
	if (over)
		matchEnd(env, w == 0);
}

static int isCompletionStage(int stage)
{
	return stage == 2 || stage == 6 || stage == 8;
}

/* ---- GameSettings ---- */

#define SETTING(name, type, field) \
	JNIEXPORT void FN(GameSettings, name)(JNIEnv *env, jobject self, type value) { settings.field = value; }
#define GETTING(name, type, field) \
	JNIEXPORT type FN(GameSettings, name)(JNIEnv *env, jobject self) { return settings.field; }

SETTING(setIsASavedGame, jboolean, savedGame)
GETTING(isASavedGame, jboolean, savedGame)
SETTING(setIsATutorial, jboolean, tutorial)
GETTING(isTutorial, jboolean, tutorial)
SETTING(setTutorial, jint, tutorialLevel)
GETTING(getTutorialLevel, jint, tutorialLevel)
SETTING(setIsMultiplayer, jboolean, multiplayer)
GETTING(isMultiplayer, jboolean, multiplayer)
SETTING(setDifficulty, jint, difficulty)
GETTING(getDifficulty, jint, difficulty)
SETTING(setCourt, jint, court)
GETTING(getCourt, jint, court)
SETTING(setIsAEpisode, jboolean, episode)
GETTING(isEpisode, jboolean, episode)
SETTING(setTutorialStartedInGame, jboolean, tutorialStartedInGame)
GETTING(isTutorialStartedInGame, jboolean, tutorialStartedInGame)
SETTING(setMatchEpisode, jint, matchEpisode)
GETTING(getMatchEpisode, jint, matchEpisode)
SETTING(setSets, jint, sets)
GETTING(getMaxSets, jint, sets)
SETTING(setGames, jint, games)
GETTING(getMaxGames, jint, games)
SETTING(setMatch, jint, match)
GETTING(getMatchType, jint, match)
GETTING(getPlayer1, jint, player[0])
GETTING(getPlayer2, jint, player[1])
GETTING(getPlayer3, jint, player[2])
GETTING(getPlayer4, jint, player[3])
GETTING(getPlayerType1, jint, playerType[0])
GETTING(getPlayerType2, jint, playerType[1])
GETTING(getPlayerType3, jint, playerType[2])
GETTING(getPlayerType4, jint, playerType[3])

JNIEXPORT void FN(GameSettings, setPlayerType)(JNIEnv *env, jobject self, jint which, jint type)
{
	if (which >= 1 && which <= 4)
		settings.playerType[which - 1] = type;
}

JNIEXPORT void FN(GameSettings, setPlayer__II)(JNIEnv *env, jobject self, jint which, jint player)
{
	if (which >= 1 && which <= 4)
		settings.player[which - 1] = player;
}

JNIEXPORT void FN(GameSettings, setPlayer__III)(JNIEnv *env, jobject self, jint which, jint player, jint type)
{
	if (which >= 1 && which <= 4) {
		settings.player[which - 1] = player;
		settings.playerType[which - 1] = type;
	}
}

JNIEXPORT jstring FN(GameSettings, getEventString)(JNIEnv *env, jobject self)
{
	char name[64];
	if (settings.tutorial)
		strcpy(name, "Tutorial");
	else if (settings.episode)
		snprintf(name, sizeof name, "Episode %d", settings.matchEpisode);
	else if (settings.multiplayer)
		strcpy(name, "Head To Head");
	else
		strcpy(name, settings.match == 1 ? "Exhibition Doubles" : "Exhibition Singles");
	return (*env)->NewStringUTF(env, name);
}

JNIEXPORT void FN(GameSettings, resetSettings)(JNIEnv *env, jobject self)
{
	memset(&settings, 0, sizeof settings);
}

JNIEXPORT void FN(GameSettings, recordUsage)(JNIEnv *env, jobject self)
{
}

JNIEXPORT jboolean FN(FTCW, isTutorial)(JNIEnv *env, jobject self)
{
	return settings.tutorial;
}

/* ---- GameSave ---- */

JNIEXPORT void FN(GameSave, nativeCacheGameSettings)(JNIEnv *env, jobject self)
{
	cache.settings = settings;
}

JNIEXPORT void FN(GameSave, nativeCacheGameScore)(JNIEnv *env, jobject self)
{
	cache.score = score;
}

/* The file holds the date on its first line, then every number of the cached settings and score. */
JNIEXPORT void FN(GameSave, nativeSaveGame)(JNIEnv *env, jobject self)
{
	char path[1024];
	const int *values = (const int *) &cache.settings;
	size_t i;
	time_t now = time(NULL);
	FILE *f;
	strftime(cache.date, sizeof cache.date, "%d %b %Y %H:%M", localtime(&now));
	if (!filePath(env, SAVE_FILE, path, sizeof path) || !(f = fopen(path, "w")))
		return;
	fprintf(f, "%s\n", cache.date);
	for (i = 0; i < sizeof cache.settings / sizeof(int); i++)
		fprintf(f, "%d\n", values[i]);
	values = (const int *) &cache.score;
	for (i = 0; i < sizeof cache.score / sizeof(int); i++)
		fprintf(f, "%d\n", values[i]);
	fclose(f);
}

JNIEXPORT jboolean FN(GameSave, nativeIsSavedGameFound)(JNIEnv *env, jobject self)
{
	return fileExists(env, SAVE_FILE);
}

JNIEXPORT void FN(GameSave, nativeReadGameFromMemory)(JNIEnv *env, jobject self)
{
	char path[1024];
	Settings s;
	Score sc;
	int *values;
	size_t i, n = 0;
	FILE *f;
	cache.read = 0;
	if (!filePath(env, SAVE_FILE, path, sizeof path) || !(f = fopen(path, "r")))
		return;
	if (fgets(cache.date, sizeof cache.date, f)) {
		cache.date[strcspn(cache.date, "\n")] = 0;
		values = (int *) &s;
		for (i = 0; i < sizeof s / sizeof(int); i++)
			n += fscanf(f, "%d", &values[i]) == 1;
		values = (int *) &sc;
		for (i = 0; i < sizeof sc / sizeof(int); i++)
			n += fscanf(f, "%d", &values[i]) == 1;
		if (n == (sizeof s + sizeof sc) / sizeof(int)) {
			cache.settings = s;
			cache.score = sc;
			cache.read = 1;
		}
	}
	fclose(f);
}

JNIEXPORT jboolean FN(GameSave, nativeIsGameSaved)(JNIEnv *env, jobject self)
{
	return cache.read;
}

/* The saved-game flag was just set by the caller from isGameSaved, so it is kept. */
JNIEXPORT void FN(GameSave, nativePopulateGameSettings)(JNIEnv *env, jobject self)
{
	int savedGame = settings.savedGame;
	settings = cache.settings;
	settings.savedGame = savedGame;
}

JNIEXPORT jstring FN(GameSave, nativeSavedDataTime)(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, cache.date);
}

JNIEXPORT jboolean FN(GameSave, isGameStartedFirstTime)(JNIEnv *env, jobject self)
{
	return !fileExists(env, FIRST_MATCH_FILE);
}

/* ---- Registrations ---- */

JNIEXPORT void FN(GameLockManager, nativeInit)(JNIEnv *env, jobject self)
{
	keep(env, &lockManager, self);
}

JNIEXPORT void FN(HUDController, initNativeController)(JNIEnv *env, jobject self)
{
	keep(env, &hud, self);
}

JNIEXPORT void FN(HUDController, nativeViewDidLoad)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(HUDController, nativeViewDidUnload)(JNIEnv *env, jobject self)
{
	drop(env, &hud, self);
}

JNIEXPORT void FN(HUDController, toggleGameCamera)(JNIEnv *env, jobject self)
{
	camera = !camera;
}

JNIEXPORT void FN(TutorialController, initNativeController)(JNIEnv *env, jobject self, jint level)
{
	keep(env, &tutorial, self);
	tutorialStage = level == 1 ? 3 : level == 2 ? 7 : 0;
}

JNIEXPORT void FN(TutorialController, nativeViewDidLoad)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(TutorialController, nativeViewDidUnload)(JNIEnv *env, jobject self)
{
	drop(env, &tutorial, self);
}

JNIEXPORT jint FN(TutorialController, getTutorialStage)(JNIEnv *env, jobject self)
{
	return tutorialStage;
}

JNIEXPORT jboolean FN(TutorialController, isTutorialStartedInGame)(JNIEnv *env, jobject self)
{
	return settings.tutorialStartedInGame;
}

JNIEXPORT void FN(TutorialController, setTutorialCompleted)(JNIEnv *env, jobject self, jboolean completed)
{
	tutorialCompleted = completed;
}

JNIEXPORT void FN(GameScreenController, nativeViewDidUnload)(JNIEnv *env, jobject self)
{
}

/* ---- GameInterface ---- */

JNIEXPORT void FN(GameInterface, nativeLoadGame)(JNIEnv *env, jobject self, jobject controller)
{
	keep(env, &scoreboard, controller);
}

JNIEXPORT void FN(GameInterface, nativeLoadGameBall)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GameInterface, nativeLoadGameCamera)(JNIEnv *env, jobject self)
{
	camera = 0;
}

JNIEXPORT void FN(GameInterface, nativeLoadGameEnvironment)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GameInterface, nativeLoadGamePlayers)(JNIEnv *env, jobject self)
{
}

/* A loaded save resumes at its score; any other match starts 0-0. The first match is remembered. */
JNIEXPORT void FN(GameInterface, nativeLoadGameMatch)(JNIEnv *env, jobject self)
{
	char path[1024];
	FILE *f;
	if (filePath(env, FIRST_MATCH_FILE, path, sizeof path) && (f = fopen(path, "w")))
		fclose(f);
	startMatch(env, settings.savedGame && cache.read ? &cache.score : NULL);
}

JNIEXPORT void FN(GameInterface, nativePauseGame)(JNIEnv *env, jobject self)
{
	paused = 1;
}

JNIEXPORT void FN(GameInterface, nativeResumeGame)(JNIEnv *env, jobject self)
{
	paused = 0;
}

JNIEXPORT void FN(GameInterface, nativeRestartGame)(JNIEnv *env, jobject self)
{
	startMatch(env, NULL);
}

JNIEXPORT void FN(GameInterface, nativeRenderGame)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GameInterface, nativeUpdateGame)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GameInterface, nativeSetupDimensions)(JNIEnv *env, jobject self, jint w, jint h)
{
	width = w;
}

JNIEXPORT void FN(GameInterface, nativeUnloadGame)(JNIEnv *env, jobject self)
{
	keep(env, &scoreboard, NULL);
	keep(env, &tutorial, NULL);
	paused = over = touching = 0;
}

JNIEXPORT void FN(GameInterface, receivedTouchStarted)(JNIEnv *env, jobject self, jint n, jfloatArray xs, jfloatArray ys)
{
	touching = 1;
}

JNIEXPORT void FN(GameInterface, receivedTouchMoved)(JNIEnv *env, jobject self, jint n, jfloatArray xs, jfloatArray ys)
{
}

/* A swipe (touch started, then ended) plays the point for the half where it ended. */
JNIEXPORT void FN(GameInterface, receivedTouchEnded)(JNIEnv *env, jobject self, jint n, jfloatArray xs, jfloatArray ys)
{
	jfloat x = 0;
	if (!touching)
		return;
	touching = 0;
	if (paused || over || n < 1 || !xs || (*env)->GetArrayLength(env, xs) < 1)
		return;
	(*env)->GetFloatArrayRegion(env, xs, 0, 1, &x);
	if (tutorial) {
		if (!isCompletionStage(tutorialStage)) {
			tutorialStage++;
			callVoid(env, tutorial, "displayHeader", "()V");
		}
		return;
	}
	if (settings.multiplayer && callBool(env, hud, "isMessageP1Visible"))
		return;
	pointWon(env, width > 0 && x >= width / 2.0f);
}

/* A tap that closes a tutorial completion or the side messages is not also a swipe. */
JNIEXPORT void FN(GameInterface, receivedSingleTap)(JNIEnv *env, jobject self, jfloat x, jfloat y)
{
	if (paused)
		return;
	if (tutorial && isCompletionStage(tutorialStage)) {
		callVoid(env, tutorial, "hideHeader", "()V");
		callVoid(env, tutorial, "removeFromSuperView", "()V");
		keep(env, &tutorial, NULL);
		touching = 0;
	} else if (settings.multiplayer && callBool(env, hud, "isMessageP1Visible")) {
		callVoid(env, hud, "hideSideMessages", "()V");
		touching = 0;
	}
}

/* ---- Audio (silent) ---- */

JNIEXPORT void FN(GodController, nativeAllocateGamePlayAudio)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GodController, nativeReleaseGamePlayAudio)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GamePlayAudio, loadMusic)(JNIEnv *env, jobject self, jboolean play)
{
}

JNIEXPORT void FN(GamePlayAudio, pauseAllSound)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GamePlayAudio, resumeAllSound)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GamePlayAudio, muteAllSound)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GamePlayAudio, unmuteAllSound)(JNIEnv *env, jobject self)
{
}

JNIEXPORT void FN(GamePlayAudio, stopAllSound)(JNIEnv *env, jobject self)
{
}
