/*
 * Holds one album's publisher details in final fields fixed at construction; the two store links
 * and the item list are filled in afterwards through setters. The constructor is package-private,
 * so albums are only built from within this package.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import java.util.Collections;
import java.util.List;

/**
 * One album of the content file, as ContentFileParser reads it.
 */
public class MusicAlbum {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    /**
     * The store links are not constructor arguments and stay null until their setters run.
     */
    public String androidPlayStoreLink;
    public String iosAppStoreLink;
    private List<MusicItem> musicItems;

    MusicAlbum(String identifier, String name, String publisher, String trayImageFile,
            String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
            String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setIosAppStoreLink(String iosAppStoreLink) {
        this.iosAppStoreLink = iosAppStoreLink;
    }

    /**
     * Keeps the caller's list itself, so a later shuffle reorders that same list, which must
     * therefore be modifiable.
     */
    public void setMusicItems(List<MusicItem> musicItems) {
        this.musicItems = musicItems;
    }

    public List<MusicItem> getMusicItems() {
        return musicItems;
    }

    /**
     * Reorders the items in place, at random.
     */
    public void shuffle() {
        // Needs setMusicItems to have run first, since musicItems starts out null.
        Collections.shuffle(musicItems);
    }
}
