/*
 * Plays menu sound effects and music through one MediaPlayer per GameAudios key, all created by
 * loadSound; every other method looks the player up and returns quietly if the key is absent. The
 * playback position doubles as state: stopSound rewinds to 0, pauseSound keeps it above 0, and
 * resumeSound restarts only players strictly between 0 and the end. So pauseAllSound followed by
 * resumeAllSound brings back only what was playing. The *AllSound methods loop over every loaded
 * key.
 */
package com.dordario.flicktenniscollegewars;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class GameMenuAudio {		

	private Map<GameAudios, MediaPlayer> soundMap = new HashMap<GameAudios, MediaPlayer>();

	public void loadSound() {
		soundMap.put ( GameAudios.SOUND_OK , MediaPlayer.create(ApplicationHooks.getContext(), R.raw.sound_button_ok) );
		
		soundMap.put ( GameAudios.SOUND_BACK , MediaPlayer.create(ApplicationHooks.getContext(), R.raw.sound_button_back) );
		
		soundMap.put ( GameAudios.SOUND_LOCK_UNLOCK , MediaPlayer.create(ApplicationHooks.getContext(), R.raw.sound_lock_unlocked) );
		
		
		MediaPlayer mainMenuMusic = MediaPlayer.create(ApplicationHooks.getContext(), R.raw.music_main_menu);
		MediaPlayer storyMusic  = MediaPlayer.create(ApplicationHooks.getContext(), R.raw.music_story);

		// Music loops and so never reaches its end, while a finished effect stays at its duration
		// and resumeSound leaves it silent.
		mainMenuMusic.setLooping(true);
		storyMusic.setLooping(true);
		
		
		soundMap.put ( GameAudios.MUSIC_MAIN_MENU , mainMenuMusic );
		
		soundMap.put ( GameAudios.MUSIC_STORY  , storyMusic   );
		
	}

	
	public void playSound(GameAudios audio) {
		
		
		MediaPlayer player = soundMap.get(audio);
		
		if(player == null) return;
		
		// An effect already playing is paused and rewound first, so a second tap replays it from
		// the start.
		if(player.isPlaying())
		{
			stopSound(audio);
		}
		
		
		player.start();
	}

	
	public void stopSound(GameAudios audio) {
	
		
		MediaPlayer player = soundMap.get(audio);
		
		if(player == null) return;
		
		if(player.isPlaying())
		{
			player.pause();
		}
		// Rewinding to 0, a paused sound too, means resumeSound will not restart a stopped sound.
		player.seekTo(0);
		
	}
	
	public void pauseSound(GameAudios audio) {
		
		MediaPlayer player = soundMap.get(audio);
		
		if(player == null) return;
		
		if(player.isPlaying())
		{
			player.pause();
			// keep the position above 0 so resumeSound restarts it
			if(player.getCurrentPosition() == 0)
			{
				player.seekTo(1);
			}
		}
	}
	
	public void resumeSound(GameAudios audio){
	
		MediaPlayer player = soundMap.get(audio);
		
		if(player == null) return;
		
		// Position 0 marks a stopped or never-started sound, and a position at the end a sound
		// that played to completion; both stay silent.
		if(player.getCurrentPosition() > 0 && player.getCurrentPosition() < player.getDuration())
		{
			player.start();
		}
	}
	
	
	
	public void stopAllSound() {
		
		
		for(GameAudios audio : soundMap.keySet()){
			stopSound(audio);
		}
	}
	
	public void muteAllSound()
	{
		
		for(GameAudios audio : soundMap.keySet()){
			muteSound(audio);
		}
	}
	
	
	 public void muteSound(GameAudios audio) {
	
		 MediaPlayer player = soundMap.get(audio);
		 if(player == null) return;
		 
		 // Volume zero leaves the player running; unMuteSound restores full volume of 1.
		 player.setVolume(0, 0);
	}
	
	public void unMuteAllSound()
	{
		
		for(GameAudios audio : soundMap.keySet()){
			unMuteSound(audio);
		}
	}
	
	
	public void unMuteSound(GameAudios audio) {
	
		 MediaPlayer player = soundMap.get(audio);
		 if(player == null) return;
		 
		 player.setVolume(1, 1);
	}
	
	public void pauseAllSound() {
		
		for(GameAudios game_audio : soundMap.keySet())
		{
			pauseSound(game_audio);
		}
	}
	
	
	public void resumeAllSound()
	{
		for(GameAudios game_audio : soundMap.keySet())
		{
			resumeSound(game_audio);
		}
	
	}
	
}
