package com.sysarex.futurelib.engine;

/**
 * The ConfigurationException is thrown by the {@link EvolutionEngine} when there is a configuration issue e.g. User is using stop limit orders without any 
 * price range block (e.g. ATR). When the ATR block is not present the stop/limit price he specified can't be computed and thus should not propose to the user.
 */
@SuppressWarnings("serial")
public class ConfigurationException extends Exception{

	/**
	 * Carries only a message, so the text given here is what the caller can show to explain why
	 * the engine refused to start.
	 */
	public ConfigurationException( String msg ) {
		super(msg);
	}
	
}
