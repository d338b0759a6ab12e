/*
 * Declares an empty public class that has no fields or methods.
 */
package app.iso.screenrecorder.model;

public class Video_$$ExternalSynthetic0
{

}
