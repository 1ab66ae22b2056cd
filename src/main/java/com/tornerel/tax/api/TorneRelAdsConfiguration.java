package com.tornerel.tax.api;

/**
 * The configuration an app hands to TorneRelAdsCore.setConfiguration.
 */
public class TorneRelAdsConfiguration {
}
