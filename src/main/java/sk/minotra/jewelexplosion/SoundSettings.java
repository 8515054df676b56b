package sk.minotra.jewelexplosion;

public class SoundSettings {

/**
 * Creates the store on first use, then writes the value through PowV2Sounds.soundSetting.
 */
public static void save(int i)
{
    RMSObjects.createRMSConnect(RMSObjects.RMS_SOUND);

        if (RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].isExist()) {

           sk.minotra.jewelexplosion.powV2.PowV2Sounds.soundSetting= i;
                  RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].save();
        } else {

            RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].create();

            sk.minotra.jewelexplosion.powV2.PowV2Sounds.soundSetting = i;
                   RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].save();

        }
}

/**
 * If the store is missing nothing is read and the current PowV2Sounds.soundSetting is returned. A failed load
 * rebuilds the store from the current value and loads again.
 */
public static int load()
{
   RMSObjects.createRMSConnect(RMSObjects.RMS_SOUND);

        if (RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].isExist()) {

            if(!RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].load())
            {
                RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].create();
                 RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].save();
                 RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].load();

            }else
            {
            RMSObjects.rmsConnects[RMSObjects.RMS_SOUND].load();
            }

        }
return sk.minotra.jewelexplosion.powV2.PowV2Sounds.soundSetting;
}
   
}
