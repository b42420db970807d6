package com.sysarex.lib.computers;

import com.sysarex.lib.results.SQResultsGroup;

import java.util.ArrayList;

public interface PMComputationListener{

    /**
     * this method should contain some GUI information about computational process
     * about the testing progress etc.
     * 
     * @param message 
     */
    public void printLog(String message);
    
    /**
     * 
     * @return true if user wants to abort computation
     */
    public boolean userAbort();
    
    /**
     * checks portfolio for input indexes
     * 
     * @param indexes
     * @return 
     * @throws java.lang.Exception 
     */
    public String checkPortfolio(int[] indexes) throws Exception;
    
    /**
     * add new exported group to gui
     * must be thread safe!
     * 
     * @param sqResultsGroup 
     * @throws java.lang.Exception 
     */
    public void portfolioComputed(SQResultsGroup sqResultsGroup) throws Exception;
    
    /**
     * resets statistics
     */
    public void resetStats();
    
    /**
     * Returns the result groups for the given indexes; may throw if they cannot be built.
     */
    public ArrayList<SQResultsGroup> getResults(int[] indexes)throws Exception;
}
