/*
 * Orders the ad candidates from an AdResponse into a queue that next and hasNext drain. The
 * constructor collects the ad infos first and then the advertisers. Items with a negative weight
 * enter the queue at once, in the order they are met, so they come out ahead of all the others.
 * The remaining items are drawn without replacement by weighted random sampling over a list of
 * running cumulative weights. The order is fixed once the constructor finishes, and next returns
 * null when the queue is empty.
 */
package com.yd.sdk.core.model.ad.type;

import com.yd.sdk.core.model.ad2.AdResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 加权随机选择算法
 */
public final class WeightedRandomPicker {

    private Random random = new Random();
    private ArrayDeque<AdItem> queue;
    /**
     * Cumulative sums aligned by index with the pending candidate list; it is set to null once
     * only one candidate remains.
     */
    public List<Double> weights = new ArrayList<>();

    public WeightedRandomPicker(AdResponse advertiserParent) {
        int capacity = 0;
        if (advertiserParent.getAdInfoCount() > 0) {
            capacity += advertiserParent.getAdInfoCount();
        }
        if (advertiserParent.getAdvertiserCount() > 0) {
            capacity += advertiserParent.getAdvertiserCount();
        }
        queue = new ArrayDeque<>(capacity);

        List<AdItem> optionAdvertisers = new ArrayList<>();
        double totalWeight = .0;
        double sumMapWeight = .0;
        sumMapWeight += addItemTo(advertiserParent.getAdInfos(), optionAdvertisers);
        sumMapWeight += addItemTo(advertiserParent.getAdvertisers(), optionAdvertisers);
        totalWeight += sumMapWeight;
        if (optionAdvertisers.size() == 1) {
            AdItem advertiser = optionAdvertisers.remove(0);
            queue.add(advertiser);
            this.weights = null;
            return;
        }
        // Each draw removes one candidate and subtracts its weight from the total, so later draws
        // sample only among the rest.
        while (optionAdvertisers.size() > 0) {
            totalWeight -= nextRandomByWeight(totalWeight, optionAdvertisers);
        }
    }

    private <T extends AdItem> double addItemTo(List<T> advertisers, List<AdItem> advertisersClone) {
        if (advertisers == null)
            return .0;
        double sumWeight = .0;
        // Continues from the last cumulative value so the second list extends the first, e.g.
        // weights 2 and 3 after an existing 5 add 7 and 10.
        double baseWeight = weights.isEmpty() ? .0 : weights.get(weights.size() - 1);
        for (T ad : advertisers) {  // 根据权重加入处理队列
            if (ad.getWeight() >= 0) {
                sumWeight += ad.getWeight();
                weights.add(baseWeight + sumWeight);
                advertisersClone.add(ad);
            } else {
                queue.add(ad);// 权重为负数的广告优先展现
            }
        }
        return sumWeight;
    }

    // 以一般的加权随机算法，根据权重返回元素，并将此元素移到预处理队列以等待处理
    private double nextRandomByWeight(double totalWeight, List<AdItem> optionAdvertisers) {
        if (optionAdvertisers.size() == 1) {
            AdItem advertiser = optionAdvertisers.remove(0);
            queue.add(advertiser);
            this.weights = null;
            return .0;
        }
        // The binary search finds the first index whose cumulative weight exceeds r; with sums
        // [2,5,10] and r=6, begin ends at 2.
        final double r = random.nextDouble() * totalWeight;
        int begin = 0;
        int end = weights.size() - 1;
        while (begin != end) {
            int middle = (begin + end) / 2;
            if (r < this.weights.get(middle)) {
                end = middle;
            } else {
                begin = middle + 1;
            }
        }
        // Removes the picked entry and shifts later sums down by its weight, e.g. picking index 1
        // of [2,5,10] leaves [2,7].
        double middleWeight = 0;
        if (begin > 0) {
            middleWeight = this.weights.get(begin) - this.weights.get(begin - 1);
            this.weights.remove(begin);
        } else {
            middleWeight = this.weights.remove(begin);
        }
        final int weightsCount = this.weights.size();
        if (begin <= weightsCount - 1) {
            for (int i = begin; i < weightsCount; i++) {
                this.weights.set(i, this.weights.get(i) - middleWeight);
            }
        }
        AdItem advertiser = optionAdvertisers.remove(begin);
        queue.add(advertiser);
        return advertiser.getWeight();
    }

    public final AdItem next() {
        if (!queue.isEmpty()) {
            AdItem pollFirst = queue.pollFirst();
            if (pollFirst != null)
                return pollFirst;
        }
        return null;
    }

    public final boolean hasNext() {
        return !queue.isEmpty();
    }

}
