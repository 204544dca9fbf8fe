package com.talmeto.commuter.activity;

/**
 * The place picker (SpecifyROI request 103). The places search it stood for is not available;
 * a place name is looked up like an address, and the place found is returned the same way.
 */
public class ObtainByGooglePlaces extends ObtainAddress {
}
