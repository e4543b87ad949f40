/*
 * Joins ClueOptionStore and ClueApi, so one getCachedOptions implementation serves both.
 */
package com.talnodex.hqcrm.clue.facade;

import com.talnodex.hqcrm.clue.api.ClueApi;
import com.talnodex.hqcrm.clue.facade.local.ClueOptionStore;

public interface ClueGateway extends ClueOptionStore, ClueApi {
}
