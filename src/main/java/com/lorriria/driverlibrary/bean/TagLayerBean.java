/*
 * Holds the current layer names as a public list.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

/**
 * tagLayerList：当前界面层级，JS报错时上报
 */
public class TagLayerBean {
    public List<String> layerList;
}
