/*
 * Works out maximum heart rate, heart rate reserve and target pulses from the public fields, which
 * all start at 0 and must be set before the methods are called.
 */
package unnamed;

public final class HeartRateCalc {
    /**
     * user age
     */
    public int age;
    /**
     * user's activity level
     */
    public int activityIndex;
    /**
     * current weight
     */
    public int weightValue;
    /**
     * user's maximum heart rate
     */
    public int maxPulse;
    /**
     * user's resting heart rate
     */
    public int restPulse;

    /**
     * sets default values to 0
     */
    public HeartRateCalc() {
        age = 0;
        activityIndex = 0;
        weightValue = 0;
        maxPulse = 0;
        restPulse = 0;
    }

    /**
     * updates user's maximum heart rate
     *
     * @param weightFactor factor applied to the weight
     */
    public final void updateMaxPulse(double weightFactor) {
        // age / 2 is integer division and truncates before the double arithmetic. For example, age
        // 30, activityIndex 2, weightValue 70 and weightFactor 1.0 give 210 - 15 + 8 - 7.0 = 196.
        maxPulse = (int) (210 - age / 2 + 4 * activityIndex - (weightValue * weightFactor) / 10);
    }

    /**
     * @param percent percentage value of target heart rate
     * @return number of beats per minute to maintain given percentage of target heart rate
     */
    public final int targetHeartRate(int percent) {
        // Takes a percentage of the reserve and adds it to the rest pulse: maxPulse 196, restPulse
        // 60 and percent 70 give 136 * 70 / 100 = 95 (truncated) + 60 = 155.
        return (maxPulse - restPulse) * percent / 100 + restPulse;
    }

    /**
     * @return current heart rate reserve
     */
    public final int heartRateReserve() {
        return maxPulse - restPulse;
    }

}
